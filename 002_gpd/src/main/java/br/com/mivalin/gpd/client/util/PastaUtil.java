/*
 * Builds Subversion repository URLs and local working-folder paths, and removes or archives
 * folders on disk. The URL builders join the server, the project and a trunk, branches or tags
 * segment. Every path or URL passes through tratamento, which collapses doubled slashes and forces
 * a trailing slash. The local folder builders hand the raiz template, plus a map of the login and
 * the VariavelAmbiente folders, to HashTagUtils.replaceHashTag before normalizing. Finished or
 * discarded work is named under a .concluido folder, and moveBackupToConcluido gathers
 * timestamp-named folders there.
 */
package br.com.mivalin.gpd.client.util;

import br.com.jarch.core.util.HashTagUtils;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class PastaUtil {

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory, so children must go
     * first. The first entry that cannot be deleted aborts with an exception, and whatever was
     * already removed stays gone.
     */
    public static void remover(File f) throws Exception {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                remover(c);
            }
        }
        if (!f.delete()) {
            throw new Exception("Erro na tentativa de apagar " + f.getAbsolutePath());
        }

    }

    public static URL getUrlTrunk(String servidorSvn, String projetoSvn) throws MalformedURLException {
        String urlTrunk = servidorSvn;
        
        // Adds a separator only when neither side supplies one; a doubled slash from both sides is
        // collapsed later by tratamento.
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
        // The branch name is appended as given, and tratamento then adds the trailing slash.
        urlBranch = urlBranch + branch;
        urlBranch = tratamento(urlBranch);
        return new URL(urlBranch);
    }

    public static URL getUrlTag(String servidorSvn, String projetoSvn) throws MalformedURLException {
        return getUrlTag(servidorSvn, projetoSvn, "");
    }

    public static URL getUrlTag(String servidorSvn, String projetoSvn, String tag) throws MalformedURLException {
        String urlTag = servidorSvn;
        if (!servidorSvn.endsWith("/") && !projetoSvn.startsWith("/")) {
            urlTag = servidorSvn.concat("/");
        }
        urlTag = urlTag + projetoSvn + "/";
        urlTag = urlTag + "tags/";
        urlTag = urlTag + tag;
        urlTag = tratamento(urlTag);
        return new URL(urlTag);
    }

    public static File getPastaTrunk(String login, String raiz) throws Exception {
        return getPasta(login, raiz + "/trunk/");
    }

    public static File getPastaBranch(String login, String raiz, String versao) throws Exception {
        return getPasta(login, raiz + "/branches/" + versao + "/");
    }

    public static File getPastaTag(String login, String raiz, String versao) throws Exception {
        // Local tags live under a "tag" folder, unlike the "tags" segment used in repository URLs.
        return getPasta(login, raiz + "/tag/" + versao + "/");
    }

    public static File getPastaTrabalhoFinalizado(String login, String raiz, String branch) throws Exception {
        // The archive name is .concluido/<stamp>_<branch>_finalizado, where the stamp is the
        // current time from DateUtils.formatyyyyMMddHHmmss passed through NumberUtils.onlyNumber.
        String pastaBackup = ".concluido" + File.separator + NumberUtils.onlyNumber(DateUtils.formatyyyyMMddHHmmss(LocalDateTime.now())) + "_" + branch + "_finalizado";
        String pastaBranch = getPastaTrabalho(login, raiz, branch).getAbsolutePath();
        // String.replace swaps every occurrence of the branch text in the absolute working path.
        // With working folder /w/1234 and branch 1234, the result is
        // /w/.concluido/<stamp>_1234_finalizado. Branch text found elsewhere in the path is
        // replaced as well.
        String pastaNova = pastaBranch.replace(branch, pastaBackup);
        return new File(pastaNova);
    }

    /**
     * Mirrors getPastaTrabalhoFinalizado, with a _descartado suffix instead.
     */
    public static File getPastaTrabalhoDescartado(String login, String raiz, String branch) throws Exception {
        String pastaBackup = ".concluido" + File.separator + NumberUtils.onlyNumber(DateUtils.formatyyyyMMddHHmmss(LocalDateTime.now())) + "_" + branch + "_descartado";
        String pastaBranch = getPastaTrabalho(login, raiz, branch).getAbsolutePath();
        String pastaNova = pastaBranch.replace(branch, pastaBackup);
        return new File(pastaNova);
    }

    /**
     * The working folder is the expanded raiz with the branch as its last segment, ending in a
     * slash after tratamento.
     */
    public static File getPastaTrabalho(String login, String raiz, String branch) throws Exception {
        Map<String, String> mapaHashTag = new HashMap<>();
        mapaHashTag.put("pastaProgramador", login);
        mapaHashTag.put("interno", VariavelAmbiente.getInterno());
        mapaHashTag.put("roboPublicador", VariavelAmbiente.getRoboPublicador());
        String pasta = HashTagUtils.replaceHashTag(raiz, mapaHashTag);
        pasta = pasta + File.separator + branch;
        pasta = tratamento(pasta);
        return new File(pasta);
    }

    public static File getPastaPontoSvn(String login, String raiz) throws Exception {
        Map<String, String> mapaHashTag = new HashMap<>();
        mapaHashTag.put("pastaProgramador", login);
        mapaHashTag.put("interno", VariavelAmbiente.getInterno());
        mapaHashTag.put("roboPublicador", VariavelAmbiente.getRoboPublicador());
        String pasta = HashTagUtils.replaceHashTag(raiz, mapaHashTag);
        // Points at the .svn metadata folder directly under the expanded raiz.
        pasta = tratamento(pasta + "/.svn/");
        return new File(pasta);
    }

    private static File getPasta(String login, String raiz) throws Exception {
        Map<String, String> mapaHashTag = new HashMap<>();
        mapaHashTag.put("pastaProgramador", login);
        mapaHashTag.put("interno", VariavelAmbiente.getInterno());
        mapaHashTag.put("roboPublicador", VariavelAmbiente.getRoboPublicador());
        String pasta = HashTagUtils.replaceHashTag(raiz, mapaHashTag);
        pasta = tratamento(pasta);
        return new File(pasta);
    }

    private static String tratamento(String caminho) {
        caminho = caminho.trim();
        caminho = caminho.replace("//", "/");
        caminho = caminho.replace(":/", "://");
        if (!caminho.endsWith("/")) {
            caminho = caminho + "/";
        }
        return caminho;
    }
    
    /**
     * Moves timestamp-named folders into .concluido under baseDir, first renaming a legacy
     * _concluido folder into place. Problems are reported on standard output and error rather than
     * thrown.
     */
    public static void moveBackupToConcluido(String baseDir) {
        // Verifica se o diretório base existe
        File baseDirFile = new File(baseDir);
        if (!baseDirFile.exists() || !baseDirFile.isDirectory()) {
            System.out.println("O diretório base não existe ou não é um diretório válido.");
            return;
        }

        // Pastas de origem ("_concluido") e de destino (".concluido")
        File targetDirUnderlineConcluido = new File(baseDirFile, "_concluido");
        File targetDirDotConcluido = new File(baseDirFile, ".concluido");

        // Se a pasta com "_concluido" existe e a pasta com ".concluido" não existe, renomeamos
        if (targetDirUnderlineConcluido.exists() && !targetDirDotConcluido.exists()) {
            try {
                Files.move(targetDirUnderlineConcluido.toPath(), targetDirDotConcluido.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("Diretório movido com sucesso: " + targetDirDotConcluido.getAbsolutePath());
            } catch (IOException e) {
                System.err.println("Erro ao mover o diretório: " + e.getMessage());
                return;
            }
        }

        // Se a pasta ".concluido" não existe, criamos
        if (!targetDirDotConcluido.exists()) {
            if (!targetDirDotConcluido.mkdirs()) {
                System.err.println("Não foi possível criar o diretório de destino: " + targetDirDotConcluido.getAbsolutePath());
                return;
            }
        }

        // Lista todas as pastas no diretório base
        File[] files = baseDirFile.listFiles();

        if (files != null) {
            for (File file : files) {
                // Verifica se o item é um diretório e começa com 2024 ou 2025
                if (file.isDirectory() && (file.getName().startsWith("2024") || file.getName().startsWith("2025"))) {
                    try {
                        // Define o caminho de destino
                        Path targetPath = new File(targetDirDotConcluido, file.getName()).toPath();

                        // Move a pasta para o diretório de destino
                        Files.move(file.toPath(), targetPath, StandardCopyOption.REPLACE_EXISTING);
                        System.out.println("Pasta movida com sucesso: " + file.getName());
                    } catch (IOException e) {
                        System.err.println("Erro ao mover a pasta " + file.getName() + ": " + e.getMessage());
                    }
                }
            }
        }
    }
}
