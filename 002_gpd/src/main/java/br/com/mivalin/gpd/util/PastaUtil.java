/*
 * Builds SVN repository URLs for trunk, branches and tags, and local working-copy folders from
 * configured templates. URL builders join server and project with one slash and append the
 * repository area. Folder builders substitute the login and VariavelAmbiente values into the
 * template's hashtags. Every path passes through tratamento, which collapses doubled slashes,
 * restores the scheme's // and guarantees a trailing slash; remover deletes a file or a whole
 * directory tree.
 */
package br.com.mivalin.gpd.util;

import static br.com.mivalin.gpd.util.ConstanteGpd.HASHTAG_PASTA_DESENVOLVEDOR;
import static br.com.mivalin.gpd.util.ConstanteGpd.INTERNO;
import static br.com.mivalin.gpd.util.ConstanteGpd.ROBO_PUBLICADOR;

import br.com.jarch.util.HashTagUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PastaUtil {
    /**
     * Deletes depth-first: children go before their directory because File.delete fails on a
     * non-empty directory. The first failed delete throws, and anything already removed stays
     * removed.
     */
    public static void remover(File f) throws Exception {
        if (f.isDirectory()) {
            for (File c : f.listFiles())
                remover(c);
        }
        if (!f.delete())
            throw new Exception("Erro na tentativa de apagar "
                    + f.getAbsolutePath());
    }

    public static URL getUrlTrunk(String servidorSvn, String projetoSvn) throws MalformedURLException {
        String urlTrunk = servidorSvn;

        if (!servidorSvn.endsWith("/") && !projetoSvn.startsWith("/")) {
            urlTrunk = servidorSvn.concat("/");
        }

        urlTrunk = urlTrunk + projetoSvn + "/";
        urlTrunk = urlTrunk + "trunk/";
        urlTrunk = tratamento(urlTrunk);

        return new URL(urlTrunk);
    }

    public static URL getUrlBranch(String servidorSvn, String projetoSvn) throws MalformedURLException {
        return getUrlBranch(servidorSvn, projetoSvn, "");
    }

    public static URL getUrlBranch(String servidorSvn, String projetoSvn, String branch) throws MalformedURLException {
        String urlBranch = servidorSvn;

        if (!servidorSvn.endsWith("/") && !projetoSvn.startsWith("/")) {
            urlBranch = servidorSvn.concat("/");
        }

        urlBranch = urlBranch + projetoSvn + "/";
        urlBranch = urlBranch + "branches/";
        urlBranch = urlBranch + branch;
        urlBranch = tratamento(urlBranch);

        return new URL(urlBranch);
    }

    public static URL getUrlTag(String servidorSvn, String projetoSvn) throws MalformedURLException {
        return getUrlTag(servidorSvn, projetoSvn, "");
    }

    public static URL getUrlTag(String servidorSvn, String projetoSvn, String tag) throws MalformedURLException {
        String urlTag = servidorSvn;

        if(!servidorSvn.endsWith("/") && !projetoSvn.startsWith("/")){
            urlTag = servidorSvn.concat("/");
        }

        urlTag = urlTag + projetoSvn + "/";
        urlTag = urlTag + "tags/";
        urlTag = urlTag + tag;
        urlTag = tratamento(urlTag);

        return new URL(urlTag);
    }


    public static File getPastaTrunk(String login, String raiz) throws Exception{
        return getPasta(login, raiz + "/trunk/");
    }

    public static File getPastaBranch(String login, String raiz, String versao) throws Exception{
        return getPasta(login, raiz + "/branches/" + versao + "/");
    }

    public static File getPastaTag(String login, String raiz, String versao) throws Exception{
        // Local tag folders use the singular tag segment, unlike the tags segment used by
        // getUrlTag.
        return getPasta(login, raiz + "/tag/" + versao + "/");
    }

    public static File getPastaTrabalho(String login, String raiz) throws Exception{

        // Maps each hashtag name to its replacement: the login for the developer-folder tag and
        // VariavelAmbiente values for the other two.
        Map<String, String> mapaHashTag = new HashMap<String,String>();
        mapaHashTag.put(HASHTAG_PASTA_DESENVOLVEDOR, login);
        mapaHashTag.put(INTERNO, VariavelAmbiente.getInterno());
        mapaHashTag.put(ROBO_PUBLICADOR, VariavelAmbiente.getRoboPublicador());

        String pasta = HashTagUtils.replaceHashTag(raiz, mapaHashTag);
        pasta = tratamento(pasta);

        return new File(pasta);
    }

    public static File getPastaPontoSvn(String login, String raiz) throws Exception{

        Map<String, String> mapaHashTag = new HashMap<String,String>();
        mapaHashTag.put(HASHTAG_PASTA_DESENVOLVEDOR, login);
        mapaHashTag.put(INTERNO, VariavelAmbiente.getInterno());
        mapaHashTag.put(ROBO_PUBLICADOR, VariavelAmbiente.getRoboPublicador());

        String pasta = HashTagUtils.replaceHashTag(raiz, mapaHashTag);
        // Points at the .svn metadata folder inside the resolved working copy, the folder that
        // marks a directory as an SVN checkout.
        pasta = tratamento(pasta + "/.svn/");

        return new File(pasta);
    }

    /**
     * Shared by the trunk, branch and tag folder helpers, which differ only in the suffix appended
     * to raiz before substitution.
     */
    private static File getPasta(String login, String raiz) throws Exception {

        Map<String, String> mapaHashTag = new HashMap<String,String>();
        mapaHashTag.put(HASHTAG_PASTA_DESENVOLVEDOR, login);
        mapaHashTag.put(INTERNO, VariavelAmbiente.getInterno());
        mapaHashTag.put(ROBO_PUBLICADOR, VariavelAmbiente.getRoboPublicador());

        String pasta = HashTagUtils.replaceHashTag(raiz, mapaHashTag);
        pasta = tratamento(pasta);

        return new File(pasta);
    }

    private static String tratamento(String caminho){
        caminho = caminho.trim();
        caminho = caminho.replace("//", "/");
        caminho = caminho.replace(":/", "://");

        // Guarantees that every returned URL and folder path ends with a slash.
        if (!caminho.endsWith("/")) {
            caminho+="/";
        }

        return caminho;
    }
}
