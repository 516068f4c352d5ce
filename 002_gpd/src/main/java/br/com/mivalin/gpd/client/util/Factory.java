/*
 * Supplies values taken from session state and entities. Two CDI producers expose the login and
 * password of the AutenticacaoForm stored in GlobalInformation under "autenticacao" as injectable
 * named Strings. Two static helpers copy fields from SistemaEntity and DesenvolvimentoEntity into
 * form objects. The producers read GlobalInformation each time they are invoked, so the
 * authentication form must be stored there before those injection points are resolved.
 */
package br.com.mivalin.gpd.client.util;

import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.AutenticacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.jarch.core.cdi.GlobalInformation;

import jakarta.enterprise.inject.Produces;
import jakarta.inject.Named;

import java.text.SimpleDateFormat;

public class Factory {

    @Produces
    @Named("loginSvn")
    public String loginSvn() {
        String retorno = "";
        try {
            AutenticacaoForm autenticacaoForm = (AutenticacaoForm) GlobalInformation.getInstance().get("autenticacao");
            if (autenticacaoForm == null) {
                return retorno;
            }
            return autenticacaoForm.getLogin();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retorno;
    }

    /**
     * Same lookup as loginSvn but returns the password, with the same empty-string result when the
     * form is absent or the lookup fails.
     */
    @Produces
    @Named("senhaSvn")
    public String senhaSvn() {
        String retorno = "";
        try {
            AutenticacaoForm autenticacaoForm = (AutenticacaoForm) GlobalInformation.getInstance().get("autenticacao");
            if (autenticacaoForm == null) {
                return retorno;
            }
            return autenticacaoForm.getSenha();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retorno;
    }

    public static AplicacaoForm getAplicacaoForm(SistemaEntity aplicacao) {
        AplicacaoForm aplicacaoForm = new AplicacaoForm();
        aplicacaoForm.setId(aplicacao.getId());
        aplicacaoForm.setProjetoSvn(aplicacao.getProjetoSvn());
        // The entity's pacotes value lands in the form's pacotesValido property.
        aplicacaoForm.setPacotesValido(aplicacao.getPacotes());
        aplicacaoForm.setServidorDesenvolvimento(aplicacao.getServidorDesenvolvimento());
        aplicacaoForm.setTecnologia(aplicacao.getTecnologia());
        return aplicacaoForm;
    }

    public static DesenvolvimentoForm getDesenvolvimentoForm(DesenvolvimentoEntity desenvolvimentoEntity, String login) {
        DesenvolvimentoForm form = new DesenvolvimentoForm();
        form.setId(desenvolvimentoEntity.getId());
        form.setCliente(desenvolvimentoEntity.getSistemaEntity().getCliente());
        // Formats the start as day/month/four-digit year. A null inicio makes format throw, and a
        // null numeroSol on the next line does too.
        form.setDataInicio(new SimpleDateFormat("dd/MM/yyyy").format(desenvolvimentoEntity.getInicio()));
        form.setBranch(desenvolvimentoEntity.getNumeroSol().toString());
        form.setSistema(desenvolvimentoEntity.getSistemaEntity().getSistema());
        form.setTecnologia(desenvolvimentoEntity.getSistemaEntity().getTecnologia());
        return form;
    }
}
