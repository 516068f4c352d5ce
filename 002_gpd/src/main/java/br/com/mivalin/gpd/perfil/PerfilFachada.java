package br.com.mivalin.gpd.perfil;

import jakarta.ejb.Stateless;
import jakarta.ejb.TransactionAttribute;
import jakarta.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(value = TransactionAttributeType.NEVER)
public class PerfilFachada implements IPerfilFachada {

    @Override
    public boolean perfilAdm(String usuario) {
        // An unset PERFIL_ADM system property denies access; the list is comma separated and
        // spaces around the commas are ignored.
        String valor = System.getProperty("PERFIL_ADM");
        String[] lista = valor == null ? null : valor.trim().split("\\s*,\\s*");
        return usuarioLista(usuario, lista);
    }

    @Override
    public boolean perfilBuild(String usuario) {
        // Same rule with PERFIL_BUILD: an unset property denies access, and spaces around the
        // commas are ignored.
        String valor = System.getProperty("PERFIL_BUILD");
        String[] lista = valor == null ? null : valor.trim().split("\\s*,\\s*");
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
