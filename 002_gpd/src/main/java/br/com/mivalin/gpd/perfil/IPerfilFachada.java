/*
 * Remote EJB contract with two yes-or-no checks on a user login.
 */
package br.com.mivalin.gpd.perfil;

import jakarta.ejb.Remote;

@Remote
public interface IPerfilFachada {

    boolean perfilAdm(String usuario);

    boolean perfilBuild(String usuario);
}
