/*
 * Runs one packaging cycle through the Empacotamento menu for a planning that holds two SOLs.
 * Setup builds directly in SVN and the database what earlier phases would leave: two SOL branches,
 * each with its own extra file, a planning, LIBERADO development and approval rows, and a second
 * system that packages into the same folder. The ordered tests create the version branch, merge
 * and commit each SOL, check the refusals, and close with a package. They check messages, SVN
 * contents and the EMPACOTAMENTO and PACOTE rows.
 */
package br.com.mivalin.gpd.fx.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Predicate;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Create, start (merge each SOL), end (commit) and close the packaging of a planning with two SOLs. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EmpacotamentoTest extends TelaTest {

    static final String PROJETO = "emp" + ID;
    static final String VERSAO = "1." + ID;
    static final String SOL_A = ID;
    static final String SOL_B = Long.toString(Long.parseLong(ID) + 1);
    /**
     * This is the only package name set on the system, so the close screen accepts it and refuses
     * any other name.
     */
    static final String PACOTE = "gpd" + ID + ".war";
    static final String SUCESSO = "Processamento Concluído com Sucesso";

    @BeforeAll
    static void inicia() throws Exception {
        projetoSvn(PROJETO);
        // Either finds the log-in's USUARIO row or inserts one, so the planning and SOL rows below
        // can point at it.
        long usuario = usuario(LOGIN);
        long sistema = sistema("CLI" + ID, "Emp " + ID, PROJETO);
        // its own packaging folder, so an open packaging of another run or class does not block this one
        insere("update APLICACAO set srvempacot = ?, pacotes = ? where id = ?", "#interno/emp" + ID, PACOTE, sistema);
        long planejamento = planeja(sistema, usuario);
        for (String sol : new String[] {SOL_A, SOL_B}) {
            svn("copy", "-m", "SOL " + sol, SVN + PROJETO + "/trunk", SVN + PROJETO + "/branches/" + sol);
            // The branch gets a file named after the SOL, with content taken from the local
            // pom.xml. Later tests use the presence of solN.txt in the version to tell whether
            // that SOL was merged.
            svn("import", "-m", "ajuste SOL " + sol, new File("pom.xml").getAbsolutePath(), SVN + PROJETO + "/branches/" + sol + "/sol" + sol + ".txt");
            insere("insert into PLANEJAMENTO_SOL (id, planejamento_id, usuario_id, branch, data) values (nextval('SEQ_PLANEJAMENTOSOL_ID'), ?, ?, ?, now())",
                    planejamento, usuario, sol);
            // The development ends one hour before now and the approval runs from then until now,
            // both LIBERADO, as a finished SOL would leave them.
            insere("insert into DESENVOLVIMENTO (id, aplicacao_id, usuario_id, branch, inicio, fim, status)"
                    + " values (nextval('SEQ_DESENVOLVIMENTO_ID'), ?, ?, ?, now() - interval '2 hour', now() - interval '1 hour', 'LIBERADO')", sistema, usuario, sol);
            insere("insert into HOMOLOGACAO (id, aplicacao_id, usuario_id, branch, inicio, fim, status)"
                    + " values (nextval('SEQ_HOMOLOGACAO_ID'), ?, ?, ?, now() - interval '1 hour', now(), 'LIBERADO')", sistema, usuario, sol);
        }
        // another system packaged in the same folder
        long outro = sistema("CLI" + ID, "Outro " + ID, PROJETO);
        // Pointing the second system at the same srvempacot folder sets up the refusal checked in
        // order 3.
        insere("update APLICACAO set srvempacot = ? where id = ?", "#interno/emp" + ID, outro);
        insere("insert into PLANEJAMENTO_SOL (id, planejamento_id, usuario_id, branch, data) values (nextval('SEQ_PLANEJAMENTOSOL_ID'), ?, ?, ?, now())",
                planeja(outro, usuario), usuario, SOL_A);
        iniciaPrograma();
        LoginTest.entra(SENHA);
        esperaNo("tableViewSol");
    }

    static long planeja(long sistema, long usuario) throws Exception {
        // The planning is dated one day back, with this run's VERSAO, and insere returns its
        // generated id.
        return insere("insert into PLANEJAMENTO (id, aplicacao_id, usuario_id, versao, data) values (nextval('SEQ_PLANEJAMENTO_ID'), ?, ?, ?, now() - interval '1 day')",
                sistema, usuario, VERSAO);
    }

    /** Opens a screen through its item of the main menu's Empacotamento menu and picks the combo's item. */
    static <T> ComboBox<T> escolhe(String item, Predicate<T> qual) throws Exception {
        menu(1, item);
        ComboBox<T> combo = esperaNo("comboBoxPlanejamento");
        T escolhido = espera(item + ": o item", () -> combo.getItems().stream().filter(qual).findFirst().orElse(null));
        naTela(() -> {
            combo.getSelectionModel().select(escolhido);
            return null;
        });
        return combo;
    }

    /** Fires the screen's button, gives the message that comes, and closes the screen. */
    static String executa(Node naJanela) throws Exception {
        // The button is located by its id and then clicked by whatever text it shows. This lets
        // the same overload drive the Cria, Início, Fim and Fecha screens, whose labels may
        // differ.
        String mensagem = executa(naJanela, ((Button) no("buttonInicioDesenvolvimento")).getText());
        fecha(naJanela);
        return mensagem;
    }

    static String commit(String sol) throws Exception {
        // Gives the S or N commit flag of this SOL's row in the version, or null when no row
        // exists.
        return coluna("select commit from EMPACOTAMENTO where versao = ? and branch = ?", VERSAO, sol);
    }

    static File pasta() {
        // This is where the tests expect the version working copy: the INTERNO property, then emp
        // plus ID, then VERSAO.
        return new File(System.getProperty("INTERNO"), "emp" + ID + "/" + VERSAO);
    }

    static String inicio(String sol) throws Exception {
        // Início lists planning SOLs and Fim lists EMPACOTAMENTO entities, so each matches its
        // item by SOL number on a different type.
        return executa(escolhe("Início", (br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity s) -> sol.equals(s.getNumeroSol())));
    }

    static String fim(String sol) throws Exception {
        return executa(escolhe("Fim", (br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity e) -> sol.equals(e.getNumeroSol())));
    }

    static ComboBox<br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity> planejamento(String item, String sistema) throws Exception {
        // Both systems have a planning of the same VERSAO, so the match needs the system name as
        // well as the version.
        return escolhe(item, p -> VERSAO.equals(p.getVersao()) && sistema.equals(p.getSistemaEntity().getSistema()));
    }

    @Test
    @Order(1)
    void criaCopiaATrunkParaABranchDaVersao() throws Exception {
        assertEquals(SUCESSO, executa(planejamento("Cria", "Emp " + ID)));
        assertTrue(svn("ls", SVN + PROJETO + "/branches").contains(VERSAO + "/"));
        assertTrue(new File(pasta(), "leiame.txt").exists());
        // The row created for the version itself has a null branch, and its commit is unset;
        // coalesce turns that into N.
        assertEquals("N", coluna("select coalesce(commit, 'N') from EMPACOTAMENTO where versao = ? and branch is null", VERSAO));
    }

    @Test
    @Order(2)
    void inicioMesclaASolNaVersao() throws Exception {
        assertEquals(SUCESSO, inicio(SOL_A));
        assertTrue(new File(pasta(), "sol" + SOL_A + ".txt").exists());
        assertEquals("N", commit(SOL_A));
    }

    @Test
    @Order(3)
    void criaRecusaOutroEmpacotamentoAbertoNaMesmaPasta() throws Exception {
        // The other system shares the packaging folder, and this version's packaging is still
        // open, so its Cria is refused.
        assertEquals("Existe uma empacotamento em andamento para esse Working Copy", executa(planejamento("Cria", "Outro " + ID)));
    }

    @Test
    @Order(4)
    void fimComitaAVersaoACadaSol() throws Exception {
        // SOL_A's flag turns from N to S. SOL_B then goes through start and end, and the version
        // branch must carry both end messages and both SOL files.
        assertEquals(SUCESSO, fim(SOL_A));
        assertEquals("S", commit(SOL_A));
        assertEquals(SUCESSO, inicio(SOL_B));
        assertEquals(SUCESSO, fim(SOL_B));
        String log = svn("log", SVN + PROJETO + "/branches/" + VERSAO);
        assertTrue(log.contains("FIM DO EMPACOTAMENTO DA SOL: " + SOL_A) && log.contains("FIM DO EMPACOTAMENTO DA SOL: " + SOL_B), log);
        String arquivos = svn("ls", SVN + PROJETO + "/branches/" + VERSAO);
        assertTrue(arquivos.contains("sol" + SOL_A + ".txt") && arquivos.contains("sol" + SOL_B + ".txt"), arquivos);
    }

    /** Sets the package as the screen's file chooser does (a native dialog cannot be driven headless). */
    static void pacote(ComboBox<?> combo, String nome) throws Exception {
        File arquivo = new File(System.getProperty("INTERNO"), nome);
        Files.writeString(arquivo.toPath(), "pacote " + ID);
        // The button's action handler holds, in its handler field, an object whose controller
        // field is the FechaEmpacotamentoController. The private pacoteSelecionado is then set on
        // it directly, so this depends on those field names.
        Object metodo = campo(((Button) no("buttonInicioDesenvolvimento")).getOnAction(), "handler");
        Field pacote = FechaEmpacotamentoController.class.getDeclaredField("pacoteSelecionado");
        pacote.setAccessible(true);
        pacote.set(campo(metodo, "controller"), arquivo);
    }

    static Object campo(Object objeto, String nome) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nome);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    @Test
    @Order(5)
    void fechaRecusaPacoteQueOSistemaNaoLista() throws Exception {
        ComboBox<?> combo = planejamento("Fecha", "Emp " + ID);
        pacote(combo, "outro.war");
        assertEquals("Nome de pacote inválido. Somente um dos pacotes " + PACOTE + " será aceito", executa(combo));
        combo = planejamento("Fecha", "Emp " + ID);
        // Dropping the first character turns gpd123.war into pd123.war, which shows that a near
        // match is refused as well as an unrelated name.
        pacote(combo, PACOTE.substring(1));
        assertEquals("Nome de pacote inválido. Somente um dos pacotes " + PACOTE + " será aceito", executa(combo));
    }

    @Test
    @Order(6)
    void fechaGuardaOPacoteMostraOLogEFecha() throws Exception {
        ComboBox<?> combo = planejamento("Fecha", "Emp " + ID);
        pacote(combo, PACOTE);
        TextArea log = (TextArea) no("textAreaLog");
        assertEquals(SUCESSO, executa(combo));
        assertTrue(log.getText().contains("FECHAMENTO EMPACOTAMENTO") && log.getText().contains(SOL_B), log.getText());
        // Closing leaves no EMPACOTAMENTO row of the version without an end and records the
        // package name in PACOTE.
        assertEquals("0", coluna("select count(*) from EMPACOTAMENTO where versao = ? and fim is null", VERSAO));
        assertEquals(PACOTE, coluna("select nome_arquivo from PACOTE where versao = ?", VERSAO));
    }
}
