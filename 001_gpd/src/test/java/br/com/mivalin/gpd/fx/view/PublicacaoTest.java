/*
 * Exercises the publication screen end to end. Setup imports a two-module WAR project and a
 * project with a broken pom into SVN, stores publication data on three systems, starts the program
 * with local SSH log-in options, logs in and opens the first Publicação menu item. The ordered
 * tests publish the trunk and fetch each deployed page over HTTP, check that stored data becomes
 * the screen's choices, check refusals of missing choices, and check that a failed build leaves
 * the earlier WAR in place. Afterwards the WARs are removed from the deployments folder.
 */
package br.com.mivalin.gpd.fx.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioButton;

import org.controlsfx.control.CheckComboBox;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Publish a small WAR from the test repository: build over SSH on localhost (user gpd.build of
 * scripts/setup.sh), copy and deploy into the WildFly that runs here; the publication data and the
 * screen's refusals.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PublicacaoTest extends TelaTest {

    static final String SISTEMA = "Pub" + ID;
    static final String ARTEFATO = "pub" + ID;
    static final List<String> MODULOS = List.of(ARTEFATO, ARTEFATO + "adm");
    /**
     * This path is relative to the working directory. The server home sent in the publication data
     * is two levels above it, made canonical.
     */
    static final File DEPLOYMENTS = new File("../run/wildfly-39.0.1.Final/standalone/deployments");

    @BeforeAll
    static void inicia() throws Exception {
        projetoSvn(ARTEFATO);
        File projeto = Files.createTempDirectory("pub").toFile();
        for (String modulo : MODULOS) {
            File web = new File(projeto, modulo + "/src/main/webapp");
            web.mkdirs();
            Files.writeString(new File(web, "index.html").toPath(), "publicado " + modulo);
            // finalName set to the module name makes the build produce module.war, which matches
            // the deployment names checked later. The web.xml check is turned off because each
            // module holds only index.html.
            Files.writeString(new File(projeto, modulo + "/pom.xml").toPath(), pom(modulo, "war", "<build><finalName>" + modulo
                    + "</finalName><plugins><plugin><artifactId>maven-war-plugin</artifactId><version>3.4.0</version><configuration>"
                    + "<failOnMissingWebXml>false</failOnMissingWebXml></configuration></plugin></plugins></build>"));
        }
        // Joining with "</module><module>" and wrapping the result turns the list into one module
        // element per entry, for example <module>a</module><module>b</module>.
        Files.writeString(new File(projeto, "pom.xml").toPath(), pom(ARTEFATO + "-raiz", "pom",
                "<modules><module>" + String.join("</module><module>", MODULOS) + "</module></modules>"));
        svn("import", "-m", "war", projeto.getAbsolutePath(), SVN + ARTEFATO + "/trunk");
        // Records are split by ### and fields by |||. The first three fields feed the Local,
        // Ambiente and Modulo choices, as order 2 checks, and this suffix adds the host and the
        // server home.
        String wildfly = "|||servidor-publicacao.example|||" + DEPLOYMENTS.getParentFile().getParentFile().getCanonicalPath();
        publicavel(sistema("CLI" + ID, SISTEMA, ARTEFATO), "DSF|||DEV|||WEB|||" + ARTEFATO + wildfly + "###DSF|||DEV|||ADM|||" + ARTEFATO + "adm" + wildfly);
        // The records list WEB before EJB, yet order 2 expects EJB first, so the choice lists come
        // out sorted and without duplicates. The second record also carries a newline after ###
        // and a seventh field.
        publicavel(sistema("CLI" + ID, "Dados" + ID, ARTEFATO), "DSF|||DEV|||WEB|||a|||servidor-publicacao.example|||/srv###\n"
                + "SJC|||HML|||EJB|||b|||servidor-publicacao.example|||/srv/|||mvn -v");
        File quebrado = Files.createTempDirectory("pub").toFile();
        Files.writeString(new File(quebrado, "pom.xml").toPath(), "<project>");
        svn("import", "-m", "quebrado", quebrado.getAbsolutePath(), SVN + ARTEFATO + "q/trunk");
        publicavel(sistema("CLI" + ID, "Quebrado" + ID, ARTEFATO + "q"), "DSF|||DEV|||WEB|||" + ARTEFATO + wildfly);
        // The program is started here instead of through iniciaPrograma, so it can pass the SSH
        // log-in of the local build user.
        Thread programa = new Thread(() -> Main.main(new String[] {"--debug=S", "--local=" + LOCAL_SP,
                "--loginSshLocal=gpd.build", "--passwordSshLocal=gpd.build"}));
        programa.setDaemon(true);
        programa.start();
        LoginTest.entra(SENHA);
        Node grid = esperaNo("tableViewSol");
        naTela(() -> {
            MenuBar barra = (MenuBar) grid.getScene().lookup(".menu-bar");
            // The Publicação menu is found by its text instead of its position, and its first item
            // is fired.
            barra.getMenus().stream().filter(m -> "Publicação".equals(m.getText())).findFirst().orElseThrow().getItems().get(0).fire();
            return null;
        });
        esperaNo("comboBoxAplicacao");
    }

    @AfterAll
    static void removeWar() {
        MODULOS.forEach(m -> new File(DEPLOYMENTS, m + ".war").delete());
    }

    static String pom(String artefato, String empacotamento, String resto) {
        return "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion><groupId>gpd.teste</groupId>"
                + "<artifactId>" + artefato + "</artifactId><version>1</version><packaging>" + empacotamento + "</packaging>" + resto + "</project>";
    }

    static long publicavel(long sistema, String dados) throws Exception {
        // The SQL appends the lowercased system name to the prefix, so each system gets its own
        // folder under publicacao plus ID.
        try (var c = banco(); var ps = c.prepareStatement("update APLICACAO set srvpublic = ? || lower(sistema), nr_versaojava = '17', mm_dadospublicacao = ? where id = ?")) {
            ps.setString(1, "#interno/publicacao" + ID + "/");
            ps.setString(2, dados);
            ps.setLong(3, sistema);
            ps.executeUpdate();
        }
        return sistema;
    }

    /** Picks the system, the origin and the choices (null leaves a combo unchecked), fires the button, gives the message. */
    static String publica(String sistema, String origem, List<String> locais, List<String> ambientes, List<String> modulos) throws Exception {
        // Origin null unticks all three radios. Every selection and the message reset happen in
        // one FX-thread call before the button is clicked.
        ComboBox<SistemaEntity> combo = no("comboBoxAplicacao");
        SistemaEntity item = espera(sistema, () -> combo.getItems().stream().filter(s -> sistema.equals(s.getSistema())).findFirst().orElse(null));
        naTela(() -> {
            combo.getSelectionModel().select(item);
            for (String radio : List.of("radioButtonTask", "radioButtonPacote", "radioButtonTrunk")) {
                ((RadioButton) no(radio)).setSelected(radio.equals(origem));
            }
            marca("choiceBoxLocal", locais);
            marca("choiceBoxAmbiente", ambientes);
            marca("choiceBoxModulo", modulos);
            MensagemView.getInstancia().lblMensagem.setText("");
            return null;
        });
        clica(combo, "Iniciar publicação");
        // The loop polls up to 1800 times at 100 ms each, about three minutes, because a Maven
        // build runs. This is longer than the one minute espera allows, and the method returns
        // null if no message arrives in time.
        for (int i = 0; i < 1800; i++) {
            String texto = naTela(() -> MensagemView.getInstancia().lblMensagem.getText());
            if (texto != null && !texto.isEmpty()) {
                return texto;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static void marca(String id, List<String> valores) throws Exception {
        CheckComboBox<String> combo = no(id);
        // Clearing first stops checks left by an earlier call from carrying over, and an empty
        // list leaves nothing checked, which the Local refusal needs.
        combo.getCheckModel().clearChecks();
        valores.forEach(combo.getCheckModel()::check);
    }

    static final List<String> DSF = List.of("DSF");
    static final List<String> DEV = List.of("DEV");

    @Test
    @Order(1)
    void publicaOTrunkEOWildFlyOImplanta() throws Exception {
        assertEquals("Processamento Concluído com Sucesso", publica(SISTEMA, "radioButtonTrunk", DSF, DEV, List.of("WEB", "ADM")));
        for (String modulo : MODULOS) {
            // WildFly's deployment scanner writes the .deployed marker once the WAR is deployed,
            // and the page fetch then proves it serves the module's index.html.
            assertTrue(new File(DEPLOYMENTS, modulo + ".war.deployed").exists());
            HttpResponse<String> pagina = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:8080/" + modulo + "/")).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals("publicado " + modulo, pagina.body());
        }
    }

    @Test
    @Order(2)
    void dadosDePublicacaoViramAsEscolhasDaTela() throws Exception {
        ComboBox<SistemaEntity> combo = no("comboBoxAplicacao");
        naTela(() -> {
            combo.getSelectionModel().select(combo.getItems().stream().filter(s -> ("Dados" + ID).equals(s.getSistema())).findFirst().orElseThrow());
            return null;
        });
        assertEquals(List.of("DSF", "SJC"), naTela(() -> List.copyOf(((CheckComboBox<String>) no("choiceBoxLocal")).getItems())));
        assertEquals(List.of("DEV", "HML"), naTela(() -> List.copyOf(((CheckComboBox<String>) no("choiceBoxAmbiente")).getItems())));
        assertEquals(List.of("EJB", "WEB"), naTela(() -> List.copyOf(((CheckComboBox<String>) no("choiceBoxModulo")).getItems())));
    }

    @Test
    @Order(3)
    void escolhaQueFaltaERecusada() throws Exception {
        // Three checks in turn: no origin chosen, the task origin without a task, and no local
        // ticked.
        assertEquals("Tipo NÃO Selecionado !", publica(SISTEMA, null, DSF, DEV, List.of("WEB")));
        assertEquals("Task NÃO Informado !", publica(SISTEMA, "radioButtonTask", DSF, DEV, List.of("WEB")));
        assertEquals("Local(is) NÃO Informado !", publica(SISTEMA, "radioButtonTrunk", List.of(), DEV, List.of("WEB")));
    }

    @Test
    @Order(4)
    void compilacaoQueFalhaDeixaOQueEstaImplantado() throws Exception {
        assertEquals("Falha na compilação da aplicação Quebrado" + ID + " em DEV local DSF", publica("Quebrado" + ID, "radioButtonTrunk", DSF, DEV, List.of("WEB")));
        // The broken project's build fails before anything is copied, so the WEB WAR deployed in
        // order 1 is still there.
        assertTrue(new File(DEPLOYMENTS, ARTEFATO + ".war").exists());
    }
}
