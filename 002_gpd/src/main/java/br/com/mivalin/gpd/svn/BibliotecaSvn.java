/*
 * Library step called by the development and packaging flows for Java applications; its method
 * receives the SVN server and credentials and has an empty body.
 */
package br.com.mivalin.gpd.svn;

public class BibliotecaSvn {

    public void baixaBiblioteca(String servidorSvn, String login, String senha) throws Exception {
    }

}
