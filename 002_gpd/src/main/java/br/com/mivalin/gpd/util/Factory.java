/*
 * Supplies a CDI-injectable SVN login and password taken from the current user, plus static
 * converters from entities to form objects. The producers look up the UsuarioEntity stored in
 * GlobalInformation under the USUARIO key. When no user is stored, or when the lookup throws, they
 * fall back to an empty string, so a missing user never makes an injection fail.
 */
package br.com.mivalin.gpd.util;

import static br.com.mivalin.gpd.util.ConstanteGpd.USUARIO;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.cdi.GlobalInformation;

import java.text.SimpleDateFormat;

import javax.enterprise.inject.Produces;
import javax.inject.Named;

public class Factory {
    /**
     * Named producer, so the value can be injected by the name loginSvn; with no scope annotation
     * it is recomputed from whatever user GlobalInformation holds at each injection.
     */
    @Produces
    @Named("loginSvn")
    public String loginSvn(){
        String retorno = "";
        try {
            UsuarioEntity usuarioEntity = (UsuarioEntity) GlobalInformation.getInstance().get(USUARIO);

            if (usuarioEntity == null) {
                return retorno;
            }

            return usuarioEntity.getLogin();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return retorno;
    }

    @Produces
    @Named("senhaSvn")
    public String senhaSvn(){
        String retorno = "";
        try {
            UsuarioEntity usuarioEntity = (UsuarioEntity) GlobalInformation.getInstance().get(USUARIO);

            if (usuarioEntity == null) {
                return retorno;
            }
            return usuarioEntity.getSenha();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return retorno;
    }

    public static AplicacaoForm getAplicacaoForm(AplicacaoEntity aplicacao){
        AplicacaoForm aplicacaoForm = new AplicacaoForm();
        aplicacaoForm.setId(aplicacao.getId());
        aplicacaoForm.setProjetoSvn(aplicacao.getProjetoSvn());
        // The entity's package list becomes the form's set of valid packages.
        aplicacaoForm.setPacotesValido(aplicacao.getPacotes());
        aplicacaoForm.setServidorDesenvolvimento(aplicacao.getServidorDesenvolvimento());
        aplicacaoForm.setTecnologia(aplicacao.getTecnologia());

        return aplicacaoForm;
    }

    public static DesenvolvimentoForm getDesenvolvimentoForm(DesenvolvimentoEntity desenvolvimentoEntity, String login){
        DesenvolvimentoForm form = new DesenvolvimentoForm();
        form.setId(desenvolvimentoEntity.getId());
        form.setCliente(desenvolvimentoEntity.getAplicacaoEntity().getCliente());
        // The start date is rendered as dd/MM/yyyy text with a SimpleDateFormat created per call,
        // so no instance is shared. Client, system and technology come from the linked
        // AplicacaoEntity, which must not be null.
        form.setDataInicio(new SimpleDateFormat("dd/MM/yyyy").format(desenvolvimentoEntity.getInicio()));
        form.setNumeroSol(desenvolvimentoEntity.getNumeroSol());
        form.setSistema(desenvolvimentoEntity.getAplicacaoEntity().getSistema());
        form.setTecnologia(desenvolvimentoEntity.getAplicacaoEntity().getTecnologia());

        return form;
    }
}
