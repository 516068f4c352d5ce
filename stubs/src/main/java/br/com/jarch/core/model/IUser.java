// Stand-in for the jarch framework (not served by any registry): a user who logs in with a password.
package br.com.jarch.core.model;

public interface IUser {

    String getSenha();

    boolean senhaValida(String senha);
}
