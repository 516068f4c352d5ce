// Stand-in for the jarch framework (not served by any registry): SVN operations through SVNKit.
package br.com.jarch.svn;

import br.com.jarch.util.LogUtils;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc2.SvnMerge;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SvnFachada {

    private static final Set<SVNStatusType> SEM_ALTERACAO = Set.of(SVNStatusType.STATUS_NORMAL, SVNStatusType.STATUS_NONE,
            SVNStatusType.STATUS_IGNORED, SVNStatusType.STATUS_EXTERNAL);

    static {
        DAVRepositoryFactory.setup();
    }

    private final SVNClientManager manager;
    private final List<String> log = new ArrayList<>();
    private OutputStream out;

    public SvnFachada(String login, String senha) {
        this(login, senha, null);
    }

    public SvnFachada(String login, String senha, OutputStream out) {
        this.out = out;
        SvnOperationFactory factory = new SvnOperationFactory();
        factory.setOptions(new DefaultSVNOptions());
        factory.setAuthenticationManager(BasicAuthenticationManager.newInstance(login, senha == null ? new char[0] : senha.toCharArray()));
        ISVNEventHandler handler = new ISVNEventHandler() {
            @Override
            public void handleEvent(SVNEvent event, double progress) {
                registraEvento(event);
            }

            @Override
            public void checkCancelled() {
            }
        };
        factory.setEventHandler(handler);
        manager = SVNClientManager.newInstance(factory);
        manager.setEventHandler(handler);
    }

    public boolean existeRepositorio(URL url) throws Exception {
        SVNRepository repository = manager.createRepository(svnUrl(url), true);
        try {
            return repository.checkPath("", -1) != SVNNodeKind.NONE;
        } finally {
            repository.closeSession();
        }
    }

    public void delete(URL url, String msg) throws Exception {
        adiciona("svn delete " + url);
        commitado(manager.getCommitClient().doDelete(new SVNURL[]{svnUrl(url)}, msg));
    }

    public void copy(URL from, URL to, String msg) throws Exception {
        adiciona("svn copy " + from + " " + to);
        commitado(manager.getCopyClient().doCopy(new SVNCopySource[]{new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, svnUrl(from))},
                svnUrl(to), false, true, true, msg, null));
    }

    public void checkout(URL url, File dir) throws Exception {
        checkout(url, dir, -1);
    }

    public void checkout(URL url, File dir, long revision) throws Exception {
        adiciona("svn checkout " + url + " " + dir);
        SVNRevision rev = revision <= 0 ? SVNRevision.HEAD : SVNRevision.create(revision);
        manager.getUpdateClient().doCheckout(svnUrl(url), dir, rev, rev, SVNDepth.INFINITY, false);
    }

    public void switchSvn(URL url, File wc) throws Exception {
        adiciona("svn switch " + url + " " + wc);
        manager.getUpdateClient().doSwitch(wc, svnUrl(url), SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false, true);
    }

    /** Automatic merge of the source into the working copy, like "svn merge URL ." run in it. */
    public void merge(URL source, File wc) throws Exception {
        adiciona("svn merge " + source + " " + wc);
        SvnMerge merge = manager.getOperationFactory().createMerge();
        merge.setSource(SvnTarget.fromURL(svnUrl(source), SVNRevision.HEAD), false);
        merge.setSingleTarget(SvnTarget.fromFile(wc));
        merge.run();
    }

    /** Adds the unversioned files, deletes the missing ones and commits every change except the paths in ignorar. */
    public void commit(URL url, File wc, Collection<String> ignorar, String msg) throws Exception {
        adiciona("svn commit " + wc + " -> " + url);
        Set<String> ignorados = new HashSet<>();
        for (String arquivo : ignorar == null ? List.<String>of() : ignorar) {
            ignorados.add(new File(arquivo).getAbsolutePath());
        }
        for (SVNStatus status : status(wc)) {
            File arquivo = status.getFile();
            if (ignorados.contains(arquivo.getAbsolutePath())) {
                continue;
            }
            if (status.getNodeStatus() == SVNStatusType.STATUS_UNVERSIONED) {
                manager.getWCClient().doAdd(arquivo, false, false, false, SVNDepth.INFINITY, false, false);
            } else if (status.getNodeStatus() == SVNStatusType.STATUS_MISSING) {
                manager.getWCClient().doDelete(arquivo, true, false);
            }
        }
        List<File> alterados = new ArrayList<>();
        for (SVNStatus status : status(wc)) {
            if (alterado(status) && status.getNodeStatus() != SVNStatusType.STATUS_UNVERSIONED
                    && !ignorados.contains(status.getFile().getAbsolutePath())) {
                alterados.add(status.getFile());
            }
        }
        if (alterados.isEmpty()) {
            adiciona("Nenhuma alteração para comitar");
            return;
        }
        commitado(manager.getCommitClient().doCommit(alterados.toArray(new File[0]), false, msg, null, null, false, false, SVNDepth.EMPTY));
    }

    public URL getRepositorio(File wc) throws Exception {
        return new URL(manager.getWCClient().doInfo(wc, SVNRevision.WORKING).getURL().toString());
    }

    /** A folder not checked out yet holds no uncommitted file. */
    public List<StatusArquivoForm> listaArquivoNaoComitado(File wc) throws Exception {
        List<StatusArquivoForm> lista = new ArrayList<>();
        for (SVNStatus status : wc.exists() ? status(wc) : List.<SVNStatus>of()) {
            if (alterado(status)) {
                SVNStatusType tipo = SEM_ALTERACAO.contains(status.getNodeStatus()) ? status.getContentsStatus() : status.getNodeStatus();
                lista.add(new StatusArquivoForm(tipo.toString().toUpperCase(), status.getFile().getAbsolutePath()));
            }
        }
        return lista;
    }

    public List<String> diferencaArquivo(String arquivo) throws Exception {
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        manager.getDiffClient().doDiff(new File(arquivo), SVNRevision.UNDEFINED, SVNRevision.BASE, SVNRevision.WORKING,
                SVNDepth.EMPTY, true, diff, null);
        return Arrays.asList(diff.toString(StandardCharsets.UTF_8).split("\\R"));
    }

    /** Discards the working copy: the folder goes, local changes with it. */
    public List<String> descarte(File wc) throws Exception {
        adiciona("Working Copy " + wc + " descartado");
        br.com.jarch.util.FileUtils.remove(wc);
        return getLog();
    }

    public List<String> descarte(File wc, OutputStream out) throws Exception {
        if (out != null) {
            this.out = out;
        }
        return descarte(wc);
    }

    public void verificaConflito(File wc) throws Exception {
        List<String> conflitos = new ArrayList<>();
        for (SVNStatus status : status(wc)) {
            if (status.isConflicted()) {
                conflitos.add(status.getFile().getAbsolutePath());
            }
        }
        if (!conflitos.isEmpty()) {
            throw new Exception("Conflito(s) em " + wc + ":\n" + String.join("\n", conflitos));
        }
        adiciona("Nenhum conflito em " + wc);
    }

    public List<String> getLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private List<SVNStatus> status(File wc) throws SVNException {
        List<SVNStatus> lista = new ArrayList<>();
        manager.getStatusClient().doStatus(wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false, false, false, lista::add, null);
        return lista;
    }

    private static boolean alterado(SVNStatus status) {
        return !SEM_ALTERACAO.contains(status.getNodeStatus()) || !SEM_ALTERACAO.contains(status.getContentsStatus())
                || status.isConflicted();
    }

    private void registraEvento(SVNEvent event) {
        SVNEventAction acao = event.getAction();
        String caminho = event.getFile() != null ? event.getFile().getPath() : String.valueOf(event.getURL());
        if (acao == SVNEventAction.UPDATE_COMPLETED) {
            adiciona("At revision " + event.getRevision());
        } else if (event.getContentsStatus() == SVNStatusType.CONFLICTED || event.getPropertiesStatus() == SVNStatusType.CONFLICTED
                || acao == SVNEventAction.TREE_CONFLICT) {
            adiciona("C " + caminho);
        } else if (acao == SVNEventAction.ADD || acao == SVNEventAction.UPDATE_ADD) {
            adiciona("A " + caminho);
        } else if (acao == SVNEventAction.DELETE || acao == SVNEventAction.UPDATE_DELETE) {
            adiciona("D " + caminho);
        } else if (acao == SVNEventAction.UPDATE_UPDATE) {
            adiciona((event.getContentsStatus() == SVNStatusType.MERGED ? "G " : "U ") + caminho);
        } else if (acao == SVNEventAction.COMMIT_ADDED) {
            adiciona("Adding " + caminho);
        } else if (acao == SVNEventAction.COMMIT_DELETED) {
            adiciona("Deleting " + caminho);
        } else if (acao == SVNEventAction.COMMIT_MODIFIED) {
            adiciona("Sending " + caminho);
        }
    }

    private void commitado(SVNCommitInfo info) {
        adiciona(info.getNewRevision() < 0 ? "Nada foi comitado" : "Committed revision " + info.getNewRevision());
    }

    private void adiciona(String linha) {
        synchronized (log) {
            log.add(linha);
        }
        if (out == null) {
            LogUtils.log(linha);
            return;
        }
        try {
            out.write((linha + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException ex) {
            LogUtils.generate(ex);
        }
    }

    private static SVNURL svnUrl(URL url) throws SVNException {
        return SVNURL.parseURIEncoded(url.toString());
    }
}
