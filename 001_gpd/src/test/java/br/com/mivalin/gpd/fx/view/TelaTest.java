package br.com.mivalin.gpd.fx.view;

import static org.junit.jupiter.api.Assertions.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;

/**
 * Runs the desktop as Main starts it (under Xvfb), against the deployed server, and works its
 * screens through their own controls. One program start per test class (surefire forks per class).
 */
abstract class TelaTest {

    /** One of the two launch values that Aplicacao compares, as it stands. */
    static final String LOCAL_SP = "16NZ39BCtuoiCpquocTDJ2+Flyg2YBVd5pMSfn/cDisb0DkxhDZohg==";
    static final String LOGIN = System.getProperty("gpd.svn.user", "teste.usuario");
    static final String SENHA = System.getProperty("gpd.svn.pass", "teste.senha");
    static final String ID = Long.toString(System.nanoTime() % 1000000000L);

    static void iniciaPrograma() {
        Thread programa = new Thread(() -> Main.main(new String[] {"--debug=S", "--local=" + LOCAL_SP}));
        programa.setDaemon(true);
        programa.start();
    }

    static <T> T naTela(Callable<T> acao) throws Exception {
        if (Platform.isFxApplicationThread()) {
            return acao.call();
        }
        CompletableFuture<T> resultado = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                resultado.complete(acao.call());
            } catch (Throwable ex) {
                resultado.completeExceptionally(ex);
            }
        });
        return resultado.get(30, TimeUnit.SECONDS);
    }

    /** The node with this id in a window that is showing, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Node> T no(String id) throws Exception {
        return naTela(() -> {
            for (Window janela : Window.getWindows()) {
                Node no = janela.isShowing() && janela.getScene() != null ? janela.getScene().lookup("#" + id) : null;
                if (no != null) {
                    return (T) no;
                }
            }
            return null;
        });
    }

    static <T> T espera(String oQue, Supplier<T> condicao) throws Exception {
        for (int i = 0; i < 600; i++) {
            T valor = condicao.get();
            if (valor != null && !Boolean.FALSE.equals(valor)) {
                return valor;
            }
            Thread.sleep(100);
        }
        fail("esperou em vão: " + oQue);
        return null;
    }

    static <T extends Node> T esperaNo(String id) throws Exception {
        return espera("#" + id, () -> {
            try {
                return no(id);
            } catch (Exception ex) {
                return null;
            }
        });
    }

    /** Clicks the button with this text in the window of the node. */
    static void clica(Node naJanela, String texto) throws Exception {
        naTela(() -> {
            naJanela.getScene().getRoot().lookupAll(".button").stream().map(b -> (Button) b)
                    .filter(b -> texto.equals(b.getText())).findFirst().orElseThrow().fire();
            return null;
        });
    }

    /** Opens a screen through its item of the main window's menu at that position (0 Desenvolvimento, 1 Empacotamento, 2 Versionamento). */
    static void menu(int menu, String item) throws Exception {
        Node grid = esperaNo("tableViewSol");
        naTela(() -> {
            MenuBar barra = (MenuBar) grid.getScene().lookup(".menu-bar");
            barra.getMenus().get(menu).getItems().stream().filter(i -> item.equals(i.getText())).findFirst().orElseThrow().fire();
            return null;
        });
    }

    /** Clears the shared message, clicks the button with this text, and waits for the message that comes. */
    static String executa(Node naJanela, String botao) throws Exception {
        naTela(() -> {
            MensagemView.getInstancia().lblMensagem.setText("");
            return null;
        });
        clica(naJanela, botao);
        return espera("a mensagem", () -> {
            String texto = MensagemView.getInstancia().lblMensagem.getText();
            return texto == null || texto.isEmpty() ? null : texto;
        });
    }

    /** Closes the screen as its exit icon does (a click right of its first 35 pixels), back to the main window. */
    static void fecha(Node naJanela) throws Exception {
        naTela(() -> {
            Node sair = naJanela.getScene().lookup("#imageViewSairMinimizar");
            Point2D ponto = sair.localToScene(40, 5);
            Event.fireEvent(sair, new MouseEvent(MouseEvent.MOUSE_CLICKED, ponto.getX(), ponto.getY(), 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
    }

    /** The first column of the query's first row, or null. */
    static String coluna(String sql, Object... valores) throws Exception {
        try (Connection c = banco(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static Connection banco() throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/gpd", "postgres", "");
    }

    static long insere(String sql, Object... valores) throws Exception {
        try (Connection c = banco(); PreparedStatement ps = c.prepareStatement(sql + " returning id")) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getLong(1);
        }
    }

    /** The user's row (the server creates it at the first log-in), so rows can point at it. */
    static long usuario(String login) throws Exception {
        try (Connection c = banco(); PreparedStatement ps = c.prepareStatement("select id from USUARIO where login = ?")) {
            ps.setString(1, login);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getLong(1);
            }
        }
        return insere("insert into USUARIO (id, login, nome) values (nextval('SEQ_USUARIO_ID'), ?, ?)", login, login);
    }

    static final String SVN = "http://svn.unidade-sp.example/svn/REPO_SP/";

    /** A project in the SVN host with trunk (holding one file), branches and tags. */
    static void projetoSvn(String projeto) throws Exception {
        svn("mkdir", "--parents", "-m", "projeto " + projeto, SVN + projeto + "/trunk", SVN + projeto + "/branches", SVN + projeto + "/tags");
        svn("import", "-m", "arquivo inicial", new java.io.File("pom.xml").getAbsolutePath(), SVN + projeto + "/trunk/leiame.txt");
    }

    /** Runs the svn client as the test user and gives its output. */
    static String svn(String... argumentos) throws Exception {
        java.util.List<String> comando = new java.util.ArrayList<>(java.util.List.of("svn", "--non-interactive", "--no-auth-cache", "--username", LOGIN, "--password", SENHA));
        comando.addAll(java.util.List.of(argumentos));
        Process p = new ProcessBuilder(comando).redirectErrorStream(true).start();
        String saida = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            fail("svn " + String.join(" ", argumentos) + ": " + saida);
        }
        return saida;
    }

    static long sistema(String cliente, String sistema, String projeto) throws Exception {
        return insere("insert into APLICACAO (id, cliente, sistema, tecnologia, projeto_svn, srvdev, srvqa, srvhom, srvempacot,"
                + " srvaceite, srvversion, srvpublic, srvaproveqa, srvaprovecliente, tag_versao1, tag_versao2, tag_versao3,"
                + " tag_versao4, sn_ativo, sn_publicacao) values (nextval('SEQ_APLICACAO_ID'), ?, ?, 'JAVA', ?, '#interno/dev',"
                + " '#interno/qa', '#interno/hom', '#interno/empacotamento', '#interno/aceite', '#interno/versionamento',"
                + " '#interno/publicacao', '#interno/aproveqa', '#interno/aprovecliente', 1, 0, 0, 0, 'S', 'S')",
                cliente, sistema, projeto);
    }
}
