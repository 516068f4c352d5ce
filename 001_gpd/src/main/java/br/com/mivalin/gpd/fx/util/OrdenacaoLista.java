/*
 * Sort orders for the client's development, planning, packaging and versioning records, given as
 * public static comparators. Each entity comparator first orders by cliente, sistema and
 * tecnologia of the record's SistemaEntity through comparaAplicacao, and only on a tie falls back
 * to its own key: numeroSol or versao. Every key is read with compareTo, so null keys or a null
 * SistemaEntity raise a NullPointerException, except for the version nulls in
 * versionamentoComparator.
 */
package br.com.mivalin.gpd.fx.util;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;

import java.util.Comparator;

public class OrdenacaoLista {

    /**
     * The private constructor keeps the class from being instantiated; only the static comparators
     * are used.
     */
    private OrdenacaoLista(){}

    /**
     * Orders by cliente, then sistema, then tecnologia, then branch. Each key is only consulted
     * when all the earlier keys are equal.
     */
    public static Comparator<DesenvolvimentoForm> desenvolvimentoFormComparator = (e1, e2) -> {
        if (e1.getCliente().compareTo(e2.getCliente()) != 0) {
            return e1.getCliente().compareTo(e2.getCliente());
        } else if (e1.getSistema().compareTo(e2.getSistema()) != 0) {
            return e1.getSistema().compareTo(e2.getSistema());
        } else if (e1.getTecnologia().compareTo(e2.getTecnologia()) != 0) {
            return e1.getTecnologia().compareTo(e2.getTecnologia());
        } else if (e1.getBranch().compareTo(e2.getBranch()) != 0) {
            return e1.getBranch().compareTo(e2.getBranch());
        }
        return 0;
    };

    /**
     * Example: two records of the same cliente, sistema and tecnologia with numeroSol 10 and 12
     * compare as negative, so SOL 10 comes first.
     */
    public static Comparator<DesenvolvimentoEntity> desenvolvimentoComparator = (e1, e2) -> {

        int resultado = comparaAplicacao(e1.getSistemaEntity(), e2.getSistemaEntity());
        if(resultado != 0){
            return resultado;
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    /**
     * On a tie in application, planning records are ordered by versao.
     */
    public static Comparator<PlanejamentoEntity> planejamentoComparator = (e1, e2) -> {
        int resultado = comparaAplicacao(e1.getSistemaEntity(), e2.getSistemaEntity());
        if(resultado != 0){
            return resultado;
        } else if (e1.getVersao().compareTo(e2.getVersao()) != 0) {
            return e1.getVersao().compareTo(e2.getVersao());
        }
        return 0;
    };

    public static Comparator<EmpacotamentoEntity> empacotamentoComparator = (e1, e2) -> {
        int resultado = comparaAplicacao(e1.getSistemaEntity(), e2.getSistemaEntity());
        if(resultado != 0){
            return resultado;
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    public static Comparator<PlanejamentoSolEntity> planejamentoSolComparator = (e1, e2) -> {
        // The application is taken from the parent PlanejamentoEntity, so every SOL of one plan
        // groups together, ordered by numeroSol.
        int resultado = comparaAplicacao(e1.getPlanejamentoEntity().getSistemaEntity(), e2.getPlanejamentoEntity().getSistemaEntity());
        if(resultado != 0){
            return resultado;
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    /**
     * An entity without a version sorts before one with a version. When neither has a version the
     * version step is skipped and numeroSol decides.
     */
    public static Comparator<VersionamentoEntity> versionamentoComparator = (e1, e2) -> {
        int resultado = comparaAplicacao(e1.getSistemaEntity(), e2.getSistemaEntity());
        if(resultado != 0){
            return resultado;
        } else if ((e1.getVersao() == null) != (e2.getVersao() == null)) {
            return e1.getVersao() == null ? -1 : 1;
        } else if ((e1.getVersao() != null) && e1.getVersao().compareTo(e2.getVersao()) != 0) {
            return e1.getVersao().compareTo(e2.getVersao());
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    /**
     * Returns the first nonzero compareTo among cliente, sistema and tecnologia, or 0 when all
     * three match, which is the signal for the callers to move on to their own key.
     */
    private static int comparaAplicacao(SistemaEntity aplicacaoEntity1, SistemaEntity aplicacaoEntity2){
        if (aplicacaoEntity1.getCliente().compareTo(aplicacaoEntity2.getCliente()) != 0) {
            return aplicacaoEntity1.getCliente().compareTo(aplicacaoEntity2.getCliente());
        } else if (aplicacaoEntity1.getSistema().compareTo(aplicacaoEntity2.getSistema()) != 0) {
            return aplicacaoEntity1.getSistema().compareTo(aplicacaoEntity2.getSistema());
        } else if (aplicacaoEntity1.getTecnologia().compareTo(aplicacaoEntity2.getTecnologia()) != 0) {
            return aplicacaoEntity1.getTecnologia().compareTo(aplicacaoEntity2.getTecnologia());
        }
        return 0;
    }
}
