/*
 * Drives the desktop versioning screens end to end against a real SVN repository and database.
 * inicia builds one project with three branches, a system and the released development,
 * homologation, packaging and acceptance rows, then starts the program and logs in. Each test
 * opens a screen with escolhe, presses its button with conclui, and checks the newest
 * VERSIONAMENTO row through versionamento plus the repository or folder contents. The Order
 * annotations fix the run order, and the tags expected in the second test follow those the first
 * one leaves in the repository.
 */
package br.com.mivalin.gpd.fx.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Start and finish a finished SOL (individual) and a closed packaging (pacote); start and discard a third. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VersionamentoTest extends TelaTest {

    /**
     * Project, SOL and version names all carry ID, so repeated runs against the same repository
     * and database do not collide.
     */
    static final String PROJETO = "ver" + ID;
    static final String SOL = ID;
    /**
     * ID must parse as a long; with ID "500", SOL_DESCARTE is "501" and SOL_RECUSADA is "502".
     */
    static final String SOL_DESCARTE = Long.toString(Long.parseLong(ID) + 1);
    static final String SOL_RECUSADA = Long.toString(Long.parseLong(ID) + 2);
    static final String VERSAO = "2." + ID;
    static final String SUCESSO = "Processamento Concluído com Sucesso";
    /**
     * Database id of the system created in inicia; versionamento filters every lookup by it.
     */
    static long sistema;

    @BeforeAll
    static void inicia() throws Exception {
        projetoSvn(PROJETO);
        sistema = sistema("CLI" + ID, "Ver " + ID, PROJETO);
        // a server folder of its own, so no other open versioning refuses this one
        insere("update APLICACAO set srvversion = ? where id = ?", "#interno/versionamento/" + ID, sistema);
        // Only SOL, SOL_DESCARTE and VERSAO get branches; SOL_RECUSADA has database rows but no
        // branch.
        for (String branch : new String[] {SOL, SOL_DESCARTE, VERSAO}) {
            // Each branch is a copy of trunk plus one imported file named novo<branch>.txt, which
            // the tag listings and the server folder check look for later.
            svn("copy", "-m", "branch " + branch, SVN + PROJETO + "/trunk", SVN + PROJETO + "/branches/" + branch);
            svn("import", "-m", "alteracao " + branch, new java.io.File("pom.xml").getAbsolutePath(), SVN + PROJETO + "/branches/" + branch + "/novo" + branch + ".txt");
        }
        long usuario = usuario(LOGIN);
        // Every SOL gets a development row ended an hour ago and a homologation row ended now,
        // both LIBERADO.
        for (String sol : new String[] {SOL, SOL_DESCARTE, SOL_RECUSADA}) {
            insere("insert into DESENVOLVIMENTO (id, aplicacao_id, usuario_id, branch, inicio, fim, status) values"
                    + " (nextval('SEQ_DESENVOLVIMENTO_ID'), ?, ?, ?, now() - interval '1 hour', now() - interval '1 hour', 'LIBERADO')", sistema, usuario, sol);
            insere("insert into HOMOLOGACAO (id, aplicacao_id, usuario_id, branch, inicio, fim, status) values"
                    + " (nextval('SEQ_HOMOLOGACAO_ID'), ?, ?, ?, now(), now(), 'LIBERADO')", sistema, usuario, sol);
        }
        // The packaging row has commit and aceite set to 'S' and is paired with a LIBERADO
        // acceptance row below, giving the pacote test a closed version to offer.
        insere("insert into EMPACOTAMENTO (id, aplicacao_id, usuario_id, versao, inicio, fim, commit, aceite) values"
                + " (nextval('SEQ_EMPACOTAMENTO_ID'), ?, ?, ?, now() - interval '1 hour', now() - interval '1 hour', 'S', 'S')", sistema, usuario, VERSAO);
        insere("insert into ACEITE (id, aplicacao_id, usuario_id, versao, inicio, fim, status) values"
                + " (nextval('SEQ_ACEITE_ID'), ?, ?, ?, now(), now(), 'LIBERADO')", sistema, usuario, VERSAO);
        // The program is started only after all rows exist, and no test runs until the main
        // window's SOL table is shown.
        iniciaPrograma();
        LoginTest.entra(SENHA);
        esperaNo("tableViewSol");
    }

    /** Opens the screen, picks individual or pacote as a user clicks it, and selects the item whose text ends so. */
    static ComboBox<Object> escolhe(String item, String radio, String fim) throws Exception {
        menu(2, item);
        ComboBox<Object> combo = esperaNo("comboBoxPlanejamento");
        // Passing null skips the radio choice, as the Descarte screen is used without one.
        if (radio != null) {
            naTela(() -> {
                RadioButton botao = no(radio);
                botao.setSelected(true);
                // The click is fired after setSelected so that handlers bound to the mouse click
                // run as they would for a real user.
                Event.fireEvent(botao, clique(botao));
                return null;
            });
        }
        // The combo may fill only after the radio change, so this waits until an item whose text
        // ends with fim appears.
        Object escolhido = espera("o item " + fim, () -> combo.getItems().stream().filter(i -> i.toString().endsWith(fim)).findFirst().orElse(null));
        naTela(() -> {
            combo.getSelectionModel().select(escolhido);
            return null;
        });
        return combo;
    }

    /**
     * Builds a single primary-button click 50 pixels right of the node's left edge in scene
     * coordinates, at y 0, with only primaryButtonDown set among the flags and no pick result.
     */
    static MouseEvent clique(Node no) {
        double x = no.localToScene(0, 0).getX() + 50;
        return new MouseEvent(MouseEvent.MOUSE_CLICKED, x, 0, x, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null);
    }

    /** Fires the button, gives the message, then leaves the screen by its exit image, back to the main window. */
    static String conclui(Node naJanela, String botao) throws Exception {
        String mensagem = executa(naJanela, botao);
        // The screen is closed before returning, so the next escolhe starts again from the main
        // window.
        fecha(naJanela);
        return mensagem;
    }

    /**
     * Returns status, tag and end time of the newest row (highest id) for this system whose given
     * column equals valor, or null when none matches; the column name is placed into the SQL text,
     * and callers pass "branch" or "versao".
     */
    static String[] versionamento(String coluna, String valor) throws Exception {
        try (Connection c = banco(); PreparedStatement ps = c.prepareStatement(
                "select status, tag, fim from VERSIONAMENTO where aplicacao_id = ? and " + coluna + " = ? order by id desc")) {
            ps.setLong(1, sistema);
            ps.setString(2, valor);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? new String[] {rs.getString(1), rs.getString(2), rs.getString(3)} : null;
        }
    }

    @Test
    @Order(1)
    void individualVersionaASolFinalizadaNumaTagNova() throws Exception {
        assertEquals(SUCESSO, conclui(escolhe("Início", "radioButtonIndividual", "SOL: " + SOL), "Iniciar versionamento"));
        // Starting leaves the row BLOQUEADO until the versioning is finished.
        assertEquals("BLOQUEADO", versionamento("branch", SOL)[0]);
        // 1.0.0.1 already stands in the repository, so the next number is taken
        svn("mkdir", "-m", "tag existente", SVN + PROJETO + "/tags/1.0.0.1");
        assertEquals(SUCESSO, conclui(escolhe("Fim", "radioButtonIndividual", "BRANCH: " + SOL), "Finalizar versionamento"));
        String[] linha = versionamento("branch", SOL);
        assertEquals("LIBERADO", linha[0]);
        // The finished row records the tag it created, skipping the number made above.
        assertEquals("1.0.0.2", linha[1]);
        // The new tag holds the SOL branch's own file, so the tag was made from that branch.
        assertTrue(svn("ls", SVN + PROJETO + "/tags/1.0.0.2").contains("novo" + SOL + ".txt"));
    }

    @Test
    @Order(2)
    void pacoteVersionaOEmpacotamentoFechadoSobindoOTerceiroNumero() throws Exception {
        assertEquals(SUCESSO, conclui(escolhe("Início", "radioButtonPacote", "Versão: " + VERSAO), "Iniciar versionamento"));
        assertEquals(SUCESSO, conclui(escolhe("Fim", "radioButtonPacote", "Versão: " + VERSAO), "Finalizar versionamento"));
        String[] linha = versionamento("versao", VERSAO);
        assertEquals("LIBERADO", linha[0]);
        assertEquals("1.0.1.0", linha[1]);
        assertTrue(svn("ls", SVN + PROJETO + "/tags/1.0.1.0").contains("novo" + VERSAO + ".txt"));
    }

    @Test
    @Order(3)
    void descarteFechaOVersionamentoAbertoQueImpedeOutroNaMesmaPasta() throws Exception {
        assertEquals(SUCESSO, conclui(escolhe("Início", "radioButtonIndividual", "SOL: " + SOL_DESCARTE), "Iniciar versionamento"));
        // Starting copies the branch into a folder named by the system's srvversion set in inicia,
        // then by the SOL.
        assertTrue(new java.io.File(System.getProperty("INTERNO"), "versionamento/" + ID + "/" + SOL_DESCARTE + "/novo" + SOL_DESCARTE + ".txt").exists());
        // While SOL_DESCARTE is open in the same folder, a second start is refused with a message
        // beginning "Existe alguma restrição".
        assertTrue(conclui(escolhe("Início", "radioButtonIndividual", "SOL: " + SOL_RECUSADA), "Iniciar versionamento").startsWith("Existe alguma restrição"));
        assertEquals(SUCESSO, conclui(escolhe("Descarte", null, "BRANCH: " + SOL_DESCARTE), "Descartar versionamento"));
        assertEquals("DESCARTADO", versionamento("branch", SOL_DESCARTE)[0]);
        // Discarding removes the SOL's folder as well as marking the row DESCARTADO.
        assertFalse(new java.io.File(System.getProperty("INTERNO"), "versionamento/" + ID + "/" + SOL_DESCARTE).exists());
    }
}
