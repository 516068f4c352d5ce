/*
 * Holds the library step that the development, packaging and versioning flows call whenever an
 * application's technology is Java.
 */
package br.com.mivalin.gpd.client.svn;

public class BibliotecaSvn {

    public void baixaBiblioteca(String servidorSvn, String login, String senha) throws Exception {
    }

}
