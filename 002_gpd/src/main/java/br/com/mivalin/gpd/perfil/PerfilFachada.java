package br.com.mivalin.gpd.perfil;

import jakarta.ejb.Stateless;
import jakarta.ejb.TransactionAttribute;
import jakarta.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.NEVER)
public class PerfilFachada implements IPerfilFachada {

    @Override
    public boolean perfilAdm(String usuario) {
        // Throws NullPointerException when the PERFIL_ADM system property is unset; the list is
        // comma separated with no trimming.
        String[] lista = System.getProperty("PERFIL_ADM").split(",");
        return usuarioLista(usuario, lista);
    }

    @Override
    public boolean perfilBuild(String usuario) {
        // Same rule with PERFIL_BUILD: an unset property throws, and a space after a comma stays
        // part of the login.
        String[] lista = System.getProperty("PERFIL_BUILD").split(",");
        return usuarioLista(usuario, lista);
    }

    /**
     * Case-insensitive exact match, so "Joao" matches "joao" but " joao" does not; a null user
     * always gives false.
     */
    private boolean usuarioLista(String usuario, String[] usuarios) {
        if (usuarios != null && usuario != null) {
            for (String login : usuarios) {
                if (login.toLowerCase().equals(usuario.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

}
