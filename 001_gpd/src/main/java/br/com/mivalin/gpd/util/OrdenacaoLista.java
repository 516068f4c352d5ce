/*
 * Supplies static comparators for sorting lists of DesenvolvimentoForm and of the Desenvolvimento,
 * Planejamento, Empacotamento, PlanejamentoSol and Versionamento entities. Each comparator
 * compares key by key and returns the first non-zero compareTo result, or 0 only when every key
 * ties. The entity comparators share comparaAplicacao for the leading cliente, sistema and
 * tecnologia keys, then break ties on their own fields.
 */
package br.com.mivalin.gpd.util;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.versionamento.VersionamentoEntity;

import java.util.Comparator;

/**
 * Classe utilizada para fornecer comparators de ordenação para as listas
 */
public class OrdenacaoLista {

    /**
     * The class holds only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private OrdenacaoLista() {

    }

    /**
     * Orders by cliente, then sistema, tecnologia and numeroSol, each by its natural compareTo.
     * All four getters are dereferenced directly, so a null value in either element throws
     * NullPointerException.
     */
    public static Comparator<DesenvolvimentoForm> desenvolvimentoFormComparator = (e1, e2) -> {
        if (e1.getCliente().compareTo(e2.getCliente()) != 0) {
            return e1.getCliente().compareTo(e2.getCliente());
        } else if (e1.getSistema().compareTo(e2.getSistema()) != 0) {
            return e1.getSistema().compareTo(e2.getSistema());
        } else if (e1.getTecnologia().compareTo(e2.getTecnologia()) != 0) {
            return e1.getTecnologia().compareTo(e2.getTecnologia());
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    /**
     * Sorts first by the application keys from comparaAplicacao, then by numeroSol.
     * empacotamentoComparator below applies the same two steps to its own type.
     */
    public static Comparator<DesenvolvimentoEntity> desenvolvimentoComparator = (e1, e2) -> {
        int resultado = comparaAplicacao(e1.getAplicacaoEntity(), e2.getAplicacaoEntity());

        if (resultado != 0) {
            return resultado;
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    /**
     * Works like the other entity comparators, except that the tie-breaker after the application
     * keys is versao rather than numeroSol.
     */
    public static Comparator<PlanejamentoEntity> planejamentoComparator = (e1, e2) -> {
        int resultado = comparaAplicacao(e1.getAplicacaoEntity(), e2.getAplicacaoEntity());

        if (resultado != 0) {
            return resultado;
        } else if (e1.getVersao().compareTo(e2.getVersao()) != 0) {
            return e1.getVersao().compareTo(e2.getVersao());
        }
        return 0;
    };

    public static Comparator<EmpacotamentoEntity> empacotamentoComparator = (e1, e2) -> {
        int resultado = comparaAplicacao(e1.getAplicacaoEntity(), e2.getAplicacaoEntity());

        if (resultado != 0) {
            return resultado;
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    /**
     * The application is reached through getPlanejamentoEntity(), so each element must carry a
     * non-null PlanejamentoEntity.
     */
    public static Comparator<PlanejamentoSolEntity> planejamentoSolComparator = (e1, e2) -> {
        int resultado = comparaAplicacao(e1.getPlanejamentoEntity().getAplicacaoEntity(), e2.getPlanejamentoEntity().getAplicacaoEntity());

        if (resultado != 0) {
            return resultado;
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    public static Comparator<VersionamentoEntity> versionamentoComparator = (e1, e2) -> {
        int resultado = comparaAplicacao(e1.getAplicacaoEntity(), e2.getAplicacaoEntity());

        if (resultado != 0) {
            return resultado;
        } else if ((e1.getVersao() == null) != (e2.getVersao() == null)) {
            return e1.getVersao() == null ? 1 : -1;
        } else if (e1.getVersao() != null && e1.getVersao().compareTo(e2.getVersao()) != 0) {
            return e1.getVersao().compareTo(e2.getVersao());
        } else if (e1.getNumeroSol().compareTo(e2.getNumeroSol()) != 0) {
            return e1.getNumeroSol().compareTo(e2.getNumeroSol());
        }
        return 0;
    };

    /**
     * This is the shared first stage of every entity comparator: it compares cliente, then
     * sistema, then tecnologia. It returns 0 when all three match, which lets the caller apply its
     * own keys.
     */
    private static int comparaAplicacao(AplicacaoEntity aplicacaoEntity1, AplicacaoEntity aplicacaoEntity2) {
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
