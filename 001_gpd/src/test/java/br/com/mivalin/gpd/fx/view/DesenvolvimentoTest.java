/*
 * Drives the Desenvolvimento menu screens against the test SVN repository and database, with one
 * program start for the class. Setup creates an SVN project and a system, starts the program and
 * logs in. The ordered tests share state: SOL A is started, then refused as a duplicate, then
 * saved and finished, while order 5 starts and discards SOL B and order 6 uses automatic
 * numbering. Each step checks the screen's message, then the SVN branch, the working copy under
 * the INTERNO property and the DESENVOLVIMENTO status.
 */
package br.com.mivalin.gpd.fx.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Start, save and finish a SOL (A); start and discard another (B); and their refusals. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DesenvolvimentoTest extends TelaTest {

    static final String CLIENTE = "CLI" + ID;
    static final String SISTEMA = "Dev " + ID;
    static final String PROJETO = "dev" + ID;
    static final String SOL_A = ID;
    /**
     * SOL_B is ID plus one, so an ID of 123456789 gives 123456790: both numbers are new on each
     * run and never equal.
     */
    static final String SOL_B = Long.toString(Long.parseLong(ID) + 1);
    static final String SUCESSO = "Processamento Concluído com Sucesso";

    @BeforeAll
    static void inicia() throws Exception {
        projetoSvn(PROJETO);
        sistema(CLIENTE, SISTEMA, PROJETO);
        iniciaPrograma();
        LoginTest.entra(SENHA);
        // Waiting for the main grid makes sure the log-in has finished before any test opens a
        // menu.
        esperaNo("tableViewSol");
    }

    /**
     * Fills the Início screen, reads the message that follows "Iniciar desenvolvimento" and closes
     * the screen. An empty sol ticks the automatic branch box, and comTecnologia false leaves the
     * Java radio unset so the required-technology refusal can be provoked.
     */
    static String inicio(String sol, boolean comTecnologia) throws Exception {
        menu(0, "Início");
        TextField numero = esperaNo("textFieldNumeroSol");
        naTela(() -> {
            numero.setText(sol);
            ((CheckBox) no("chcboxBranchAutomatica")).setSelected(sol.isEmpty());
            ((ComboBox<String>) no("comboBoxCliente")).getSelectionModel().select(CLIENTE);
            ((ComboBox<String>) no("comboBoxSistema")).getSelectionModel().select(SISTEMA);
            ((RadioButton) no("radioButtonJava")).setSelected(comTecnologia);
            return null;
        });
        String mensagem = executa(numero, "Iniciar desenvolvimento");
        fecha(numero);
        return mensagem;
    }

    /** Opens a screen that lists the open SOLs and picks this one. */
    static ComboBox<DesenvolvimentoForm> escolhe(String item, String sol) throws Exception {
        menu(0, item);
        ComboBox<DesenvolvimentoForm> combo = esperaNo("comboBoxDesenvolvimento");
        // The combo fills asynchronously, so espera polls until an item whose branch equals the
        // SOL appears.
        DesenvolvimentoForm form = espera("a SOL " + sol,
                () -> combo.getItems().stream().filter(f -> sol.equals(f.getBranch())).findFirst().orElse(null));
        naTela(() -> {
            combo.getSelectionModel().select(form);
            return null;
        });
        return combo;
    }

    static String status(String sol) throws Exception {
        // Ordering by id descending picks the newest row for the branch, so a SOL that has several
        // rows reports its latest status; with no row the result is null.
        try (Connection c = banco(); PreparedStatement ps = c.prepareStatement("select status from DESENVOLVIMENTO where branch = ? order by id desc")) {
            ps.setString(1, sol);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static File pasta(String sol) {
        // This is where the tests expect the program to place the SOL's working copy: the INTERNO
        // property, then dev/ and the number.
        return new File(System.getProperty("INTERNO"), "dev/" + sol);
    }

    @Test
    @Order(1)
    void inicioCopiaABranchFazOCheckoutEAbreASol() throws Exception {
        assertEquals(SUCESSO, inicio(SOL_A, true));
        assertTrue(svn("ls", SVN + PROJETO + "/branches").contains(SOL_A + "/"));
        assertTrue(new File(pasta(SOL_A), "leiame.txt").exists());
        assertEquals("BLOQUEADO", status(SOL_A));
    }

    @Test
    @Order(2)
    void inicioRecusaCampoFaltandoESolJaEmUso() throws Exception {
        assertEquals("Tecnologia é Obrigatório", inicio(SOL_B, false));
        // SOL_A is still open from order 1, so a second start is refused with a message that names
        // the branch and the system.
        assertTrue(inicio(SOL_A, true).startsWith("BRANCH(s) " + SOL_A + " referente ao sistema " + SISTEMA));
    }

    @Test
    @Order(3)
    void salvaListaOsArquivosEComitaComOComentarioNaBranchDoWorkingCopy() throws Exception {
        Files.writeString(new File(pasta(SOL_A), "leiame.txt").toPath(), "alterado\n");
        ComboBox<DesenvolvimentoForm> combo = escolhe("Salva", SOL_A);
        TableView<StatusArquivoForm> arquivos = esperaNo("tableViewArquivo");
        espera("o arquivo alterado", () -> arquivos.getItems().stream().anyMatch(a -> a.getArquivo().endsWith("leiame.txt")));
        // Saving before any comment is typed checks the five-character minimum first.
        assertEquals("Comentário tem que conter pelo menos 5 caracteres", executa(combo, "Salvar desenvolvimento"));
        naTela(() -> {
            ((TextArea) no("textAreaComentario")).setText("primeiro ajuste em src/App");
            return null;
        });
        // With the working copy switched to trunk, the save refuses it as not pointing at the
        // branch. Switching back before the third attempt lets the commit go through.
        svn("switch", SVN + PROJETO + "/trunk", pasta(SOL_A).getPath());
        assertTrue(executa(combo, "Salvar desenvolvimento").contains("NÃO está apontando para a branch correta"));
        svn("switch", SVN + PROJETO + "/branches/" + SOL_A, pasta(SOL_A).getPath());
        assertEquals(SUCESSO, executa(combo, "Salvar desenvolvimento"));
        fecha(combo);
        assertTrue(svn("log", "-l", "1", SVN + PROJETO + "/branches/" + SOL_A).contains("SOL: " + SOL_A + " - primeiro ajuste em src/App"));
    }

    @Test
    @Order(4)
    void finalizaMostraADiferencaComitaELibera() throws Exception {
        Files.writeString(new File(pasta(SOL_A), "leiame.txt").toPath(), "final\n");
        ComboBox<DesenvolvimentoForm> combo = escolhe("Fim", SOL_A);
        TableView<StatusArquivoForm> arquivos = esperaNo("tableViewArquivo");
        espera("o arquivo alterado", () -> !arquivos.getItems().isEmpty());
        TextArea log = (TextArea) no("textAreaLog");
        naTela(() -> {
            arquivos.getSelectionModel().select(0);
            // A MOUSE_CLICKED event with click count 2 on the selected row makes the screen show
            // that file's diff in the log area. The assertion below looks for the added line
            // "+final" there.
            Event.fireEvent(arquivos, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 2,
                    false, false, false, false, true, false, false, false, false, false, null));
            ((TextArea) no("textAreaComentario")).setText("fim do ajuste");
            return null;
        });
        assertTrue(log.getText().contains("+final"), log.getText());
        assertEquals(SUCESSO, executa(combo, "Finalizar desenvolvimento"));
        fecha(combo);
        assertTrue(svn("log", "-l", "1", SVN + PROJETO + "/branches/" + SOL_A).contains("SOL: " + SOL_A + " - fim do ajuste"));
        // Finishing turns the BLOQUEADO status set in order 1 into LIBERADO.
        assertEquals("LIBERADO", status(SOL_A));
    }

    @Test
    @Order(5)
    void descarteApagaOWorkingCopyEFechaASol() throws Exception {
        assertEquals(SUCESSO, inicio(SOL_B, true));
        assertTrue(pasta(SOL_B).exists());
        ComboBox<DesenvolvimentoForm> combo = escolhe("Descarte", SOL_B);
        assertEquals(SUCESSO, executa(combo, "Descartar desenvolvimento"));
        fecha(combo);
        assertFalse(pasta(SOL_B).exists());
        assertEquals("DESCARTADO", status(SOL_B));
    }

    @Test
    @Order(6)
    void inicioAutomaticoTomaONumeroLivreSeguinteComSeuWorkingCopy() throws Exception {
        // An empty number ticks the automatic branch box, and the program is expected to take 300
        // and then 301 in this new project. Each of them needs its branch, its checkout and a
        // BLOQUEADO row.
        for (String sol : new String[] {"300", "301"}) {
            FileUtils.remove(pasta(sol)); // left by an earlier build in the same folder
            assertEquals(SUCESSO, inicio("", true));
            assertTrue(svn("ls", SVN + PROJETO + "/branches").contains(sol + "/"));
            assertTrue(new File(pasta(sol), "leiame.txt").exists());
            assertEquals("BLOQUEADO", status(sol));
        }
    }
}
