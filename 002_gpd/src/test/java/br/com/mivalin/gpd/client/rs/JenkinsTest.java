/*
 * Tests the Jenkins-related REST endpoints of the running gpd-web against a local HTTP server on
 * port 8090 that writes each request it receives to a log file under target. Setup replaces the
 * JENKINS.* rows of PARAMETRO so that the application calls that server, then inserts a system, a
 * user and one HOMOLOGACAO environment named hml linked to that system. Each test builds its own
 * planning or development and aceite rows, calls an endpoint through ServicoRestTest.chama, and
 * checks either the recorded request or the database rows counted by conta. The static usuario and
 * sistema ids from @BeforeAll are shared by every test, and the server must be running before any
 * endpoint is called.
 */
package br.com.mivalin.gpd.client.rs;

import static br.com.mivalin.gpd.client.rs.ServicoRestTest.ID;
import static br.com.mivalin.gpd.client.rs.ServicoRestTest.banco;
import static br.com.mivalin.gpd.client.rs.ServicoRestTest.chama;
import static br.com.mivalin.gpd.client.rs.ServicoRestTest.insere;
import static br.com.mivalin.gpd.client.rs.ServicoRestTest.insereSistema;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import jenkins.JenkinsStandIn;

/**
 * The Jenkins callbacks of the deployed gpd-web and its job call, taken by the Jenkins stand-in
 * (port 8090, the README's JENKINS.* parameter rows; the server keeps them once read).
 */
class JenkinsTest {

    /**
     * The file name carries the run's ID, so each run starts with no file, and registro reads only
     * this run's requests.
     */
    static final Path REGISTRO = Path.of("target", "jenkins-" + ID + ".log");
    static HttpServer jenkins;
    static long usuario, sistema;

    @BeforeAll
    static void dados() throws Exception {
        // The server is started before the parameters are written so it can already take the job
        // call. JENKINS.URL below points the application at it.
        jenkins = JenkinsStandIn.inicia(8090, REGISTRO);
        try (Connection c = banco()) {
            // Deleting first leaves only this run's four JENKINS.* rows, whatever earlier runs
            // inserted.
            executa(c, "delete from PARAMETRO where chave like 'JENKINS.%'");
            for (String[] p : new String[][] {{"JENKINS.URL", "http://localhost:8090/job"}, {"JENKINS.TOKEN", "tokenjob"},
                    {"JENKINS.USUARIO", "jenkins"}, {"JENKINS.SENHA", "segredo"}}) {
                // Each pair becomes one chave and conteudo row. The key comes from a sequence, so
                // the rows get no fixed ids.
                executa(c, "insert into PARAMETRO (id, chave, conteudo) values (nextval('SEQ_PARAMETRO_ID'), ?, ?)", p[0], p[1]);
            }
            sistema = insereSistema(c, "CLJ" + ID, "Jenkins " + ID, "projj" + ID);
            usuario = insere(c, "insert into USUARIO (id, login, nome) values (nextval('SEQ_USUARIO_ID'), ?, ?)", "jk" + ID, "jk" + ID);
            // The name hml is what the first test expects as NOME_AMBIENTE in the job call.
            executa(c, "insert into tb_ambiente (id_ambiente, nm_ambiente, ds_ip, ds_caminho, tp_ambiente)"
                    + " values (nextval('sq_idambiente'), 'hml', 'servidor-exemplo.example', '/opt/app', 'HOMOLOGACAO')");
            // currval returns the sq_idambiente value drawn by the insert above in this same
            // session. This is why both statements must run on the same connection c.
            executa(c, "insert into tb_aplicacao_ambiente (id_aplicacao, id_ambiente) values (?, currval('sq_idambiente'))", sistema);
        }
    }

    @AfterAll
    static void para() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        jenkins.stop(0);
    }

    /**
     * Binds the values in order to placeholders 1..n. Unlike insere, it appends no "returning id",
     * so it also serves tables whose key column is not named id.
     */
    static void executa(Connection c, String sql, Object... valores) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ps.execute();
        }
    }

    /**
     * Opens its own connection and returns column 1 of the first row. A count(*) always yields one
     * row; a query with no rows would make getLong throw instead.
     */
    static long conta(String sql, Object... valores) throws Exception {
        try (Connection c = banco(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getLong(1);
        }
    }

    /** A planning of the version with SOLs 101 and 205, its Kanban row and the first log row (the user). */
    static long planejamento(String versao) throws Exception {
        try (Connection c = banco()) {
            // The kanban row is inserted first so that currval('sq_idkanban') in the planning
            // insert refers to it. Each planning therefore has its own kanban.
            executa(c, "insert into tb_kanban (id_kanban, cd_token, cd_homologacaoraia, nm_homologacaocorinicial,"
                    + " nm_homologacaocorsucesso, nm_homologacaocorfalha) values (nextval('sq_idkanban'), 'tok', 'raia', 'azul', 'verde', 'vermelho')");
            long p = insere(c, "insert into PLANEJAMENTO (id, aplicacao_id, usuario_id, id_kanban, versao, data) values"
                    + " (nextval('SEQ_PLANEJAMENTO_ID'), ?, ?, currval('sq_idkanban'), ?, now())", sistema, usuario, versao);
            // The SOL numbers are stored as the branch of each PLANEJAMENTO_SOL row and later
            // appear in the job's SOL parameter and as EMPACOTAMENTO branches.
            for (String sol : new String[] {"101", "205"}) {
                insere(c, "insert into PLANEJAMENTO_SOL (id, planejamento_id, usuario_id, branch, data)"
                        + " values (nextval('SEQ_PLANEJAMENTOSOL_ID'), ?, ?, ?, now())", p, usuario, sol);
            }
            executa(c, "insert into tb_logplanejamento (id_logplanejamento, id_planejamento, id_usuario, dt_log, gn_mensagem)"
                    + " values (nextval('SQ_IDLOGPLANEJAMENTO'), ?, ?, now(), 'inicio')", p, usuario);
            return p;
        }
    }

    /**
     * Gives an empty string while nothing has been recorded, so a comparison made before the first
     * request still works.
     */
    static String registro() throws Exception {
        return Files.exists(REGISTRO) ? Files.readString(REGISTRO) : "";
    }

    @Test
    void empacotamentoAutomaticoChamaJenkinsSoNoMerge() throws Exception {
        long p = planejamento("2.0." + ID);
        assertEquals(200, chama("POST", "/empacotamentoAutomatico/" + p + "/MERGE_PUBLICACAO/HOMOLOGACAO", null).statusCode());
        String job = registro();
        // Because startsWith is checked against the whole file, this holds only if this call is
        // the first request recorded in this run's log.
        assertTrue(job.startsWith("POST /job/Automatiza_Java_Fase_2/tokenjob Basic amVua2luczpzZWdyZWRv\n"), job);
        // Each parameter is matched with its trailing &, so the value must end there: with p = 12,
        // a recorded ID_GPD=123& would not match. Both SOL orders are accepted because the order
        // of the two SOL rows is not fixed.
        assertTrue(job.contains("ID_GPD=" + p + "&") && (job.contains("SOL=101;205&") || job.contains("SOL=205;101&")) && job.contains("NOME_AMBIENTE=hml&")
                && job.contains("TIPO_GPD=PUBLICACAO&"), job);

        // A VERSIONAMENTO call must leave the log exactly as it was, so it sends no job request.
        // It must also record no EMPACOTAMENTO rows for the version.
        assertEquals(200, chama("POST", "/empacotamentoAutomatico/" + p + "/VERSIONAMENTO/HOMOLOGACAO", null).statusCode());
        assertEquals(job, registro());
        assertEquals(0, conta("select count(*) from EMPACOTAMENTO where aplicacao_id = ? and versao = ?", sistema, "2.0." + ID));

        // TESTE is not an AmbienteType constant. The enum lookup fails with its message returned
        // as the body and status 500.
        HttpResponse<String> erro = chama("POST", "/empacotamentoAutomatico/" + p + "/PUBLICACAO/TESTE", null);
        assertEquals(500, erro.statusCode());
        assertEquals("No enum constant br.com.mivalin.gpd.client.type.AmbienteType.TESTE", erro.body());
    }

    @Test
    void empacotamentoAutomaticoGravaEBloqueiaOAceite() throws Exception {
        // Two separate plannings with SOLs 101 and 205 each. Only the first targets HOMOLOGACAO;
        // the second uses NENHUM.
        long p = planejamento("3.0." + ID), nenhum = planejamento("4.0." + ID);
        assertEquals(200, chama("POST", "/empacotamentoAutomatico/" + p + "/PUBLICACAO/HOMOLOGACAO", null).statusCode());
        assertEquals(200, chama("POST", "/empacotamentoAutomatico/" + nenhum + "/MERGE_PUBLICACAO/NENHUM", null).statusCode());
        for (String versao : new String[] {"3.0." + ID, "4.0." + ID}) {
            // For each version there is one committed, finished EMPACOTAMENTO row per SOL, giving
            // 2 rows.
            assertEquals(2, conta("select count(*) from EMPACOTAMENTO where aplicacao_id = ? and versao = ? and commit = 'S'"
                    + " and fim is not null and branch in ('101', '205')", sistema, versao));
        }
        // Only the HOMOLOGACAO packaging opens a BLOQUEADO ACEITE; the NENHUM one opens none, as
        // checked next.
        assertEquals(1, conta("select count(*) from ACEITE where aplicacao_id = ? and versao = ? and status = 'BLOQUEADO'"
                + " and ambiente = 'HOMOLOGACAO'", sistema, "3.0." + ID));
        assertEquals(0, conta("select count(*) from ACEITE where aplicacao_id = ? and versao = ?", sistema, "4.0." + ID));

        // The message is stored as a new tb_logplanejamento row for the planning's user.
        assertEquals(200, chama("PUT", "/logEmpacotamentoAutomatico/" + p, "{\"mensagem\": \"empacotado\"}").statusCode());
        assertEquals(1, conta("select count(*) from tb_logplanejamento where id_planejamento = ? and id_usuario = ?"
                + " and gn_mensagem = 'empacotado'", p, usuario));
    }

    @Test
    void versionamentoAutomaticoIndividualEPacote() throws Exception {
        long desenvolvimento, aceite;
        try (Connection c = banco()) {
            // A finished LIBERADO development on branch 777 feeds the INDIVIDUAL case. A BLOQUEADO
            // aceite with two packaged branches of version 5.0.ID feeds the PACOTE case.
            desenvolvimento = insere(c, "insert into DESENVOLVIMENTO (id, aplicacao_id, usuario_id, branch, inicio, fim, status)"
                    + " values (nextval('SEQ_DESENVOLVIMENTO_ID'), ?, ?, '777', now(), now(), 'LIBERADO')", sistema, usuario);
            aceite = insere(c, "insert into ACEITE (id, aplicacao_id, usuario_id, versao, ambiente, status, inicio)"
                    + " values (nextval('SEQ_ACEITE_ID'), ?, ?, ?, 'HOMOLOGACAO', 'BLOQUEADO', now())", sistema, usuario, "5.0." + ID);
            for (String branch : new String[] {"101", "205"}) {
                insere(c, "insert into EMPACOTAMENTO (id, aplicacao_id, usuario_id, versao, branch, inicio, fim, commit, aceite)"
                        + " values (nextval('SEQ_EMPACOTAMENTO_ID'), ?, ?, ?, ?, now(), now(), 'S', 'N')", sistema, usuario, "5.0." + ID, branch);
            }
            // One log row per kind, each filling only its own id column and leaving the other
            // null. The log endpoints below then each find a row for their kind.
            executa(c, "insert into tb_logversionamento (id_logversionamento, id_desenvolvimento, id_aceite, id_usuario, dt_log, gn_mensagem)"
                    + " values (nextval('SQ_IDLOGVERSIONAMENTO'), ?, null, ?, now(), 'inicio'),"
                    + " (nextval('SQ_IDLOGVERSIONAMENTO'), null, ?, ?, now(), 'inicio')", desenvolvimento, usuario, aceite, usuario);
        }
        assertEquals(200, chama("POST", "/versionamentoAutomatico/" + desenvolvimento + "/INDIVIDUAL/1.0.0." + ID, null).statusCode());
        assertEquals(1, conta("select count(*) from VERSIONAMENTO where aplicacao_id = ? and branch = '777' and tag = ?"
                + " and status = 'LIBERADO'", sistema, "1.0.0." + ID));
        // PACOTE uses the aceite id and writes one VERSIONAMENTO row per EMPACOTAMENTO of the
        // aceite's version, hence 2 rows with the same tag.
        assertEquals(200, chama("POST", "/versionamentoAutomatico/" + aceite + "/PACOTE/1.0.1." + ID, null).statusCode());
        assertEquals(2, conta("select count(*) from VERSIONAMENTO where aplicacao_id = ? and versao = ? and tag = ?"
                + " and status = 'LIBERADO'", sistema, "5.0." + ID, "1.0.1." + ID));
        // Id -1 matches no development, and the server answers 500.
        assertEquals(500, chama("POST", "/versionamentoAutomatico/-1/INDIVIDUAL/1.0.0.1", null).statusCode());

        assertEquals(200, chama("PUT", "/logVersionamentoAutomatico/" + desenvolvimento + "/INDIVIDUAL", "{\"mensagem\": \"tag\"}").statusCode());
        assertEquals(200, chama("PUT", "/logVersionamentoAutomatico/" + aceite + "/PACOTE", "{\"mensagem\": \"tag\"}").statusCode());
        // Each of the two PUTs adds one row, so the count over both ids is 2.
        assertEquals(2, conta("select count(*) from tb_logversionamento where id_usuario = ? and gn_mensagem = 'tag'"
                + " and (id_desenvolvimento = ? or id_aceite = ?)", usuario, desenvolvimento, aceite));
    }
}
