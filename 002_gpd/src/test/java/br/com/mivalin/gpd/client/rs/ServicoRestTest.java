/*
 * Tests the REST endpoints of the deployed gpd-web under /gpd-web/servico and holds the helpers
 * that the other test classes of the package import: ID, banco, insere, insereSistema and chama.
 * Setup inserts a system, logs in through /login so the server creates the SVN user, then opens a
 * development for that user on branch ID. The tests check login, the system and client lookups,
 * SOL descriptions and the user's open SOLs. It needs the server, the local PostgreSQL gpd
 * database and the SVN server to be reachable.
 */
package br.com.mivalin.gpd.client.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The REST jobs of the deployed gpd-web (scripts/server.sh start), on rows that the test inserts.
 */
class ServicoRestTest {

    /**
     * Every chama path is appended to this, and the URL response header is compared to it.
     */
    static final String URL = "http://127.0.0.1:8080/gpd-web/servico";
    /**
     * Sent as servidorSvn in every autenticacao body.
     */
    static final String SVN = "http://svn.unidade-sp.example/svn/REPO_SP/";
    /**
     * Read from system properties, falling back to fixed values when they are not set.
     */
    static final String SVN_USER = System.getProperty("gpd.svn.user", "teste.usuario");
    static final String SVN_PASS = System.getProperty("gpd.svn.pass", "teste.senha");
    /**
     * A per-run suffix of up to nine digits. It is added to client, system, version and branch
     * values so this run's rows are unlikely to match those of earlier runs.
     */
    static final String ID = Long.toString(System.nanoTime() % 1000000000L);
    /**
     * LOGIN is the SVN user, so the development made in setup belongs to the user that login
     * creates. BRANCH reuses ID.
     */
    static final String CLIENTE = "CLI" + ID, SISTEMA = "Sistema " + ID, LOGIN = SVN_USER, BRANCH = ID;

    static Connection banco() throws Exception {
        // A new connection per call, which the caller closes. JDBC connections autocommit by
        // default, so inserted rows are visible to the server before it is called.
        return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/gpd", "postgres", "");
    }

    /**
     * Appends " returning id", so the SQL must be a single insert into a table whose key column is
     * id. The returned id comes back as a result set, which is why executeQuery is used.
     */
    static long insere(Connection c, String sql, Object... valores) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql + " returning id")) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getLong(1);
        }
    }

    /** A system (APLICACAO), a user and one open development of that user. */
    static long insereSistema(Connection c, String cliente, String sistema, String projeto) throws Exception {
        // projeto goes into projeto_svn and the technology is fixed as JAVA. The lookups expect
        // projetoSvn "projeto"+ID for JAVA and no match for PHP.
        return insere(c, "insert into APLICACAO (id, cliente, sistema, tecnologia, projeto_svn, srvdev, srvqa, srvhom, srvempacot,"
                + " srvaceite, srvversion, srvpublic, srvaproveqa, srvaprovecliente, tag_versao1, tag_versao2, tag_versao3,"
                + " tag_versao4, sn_ativo, sn_publicacao) values (nextval('SEQ_APLICACAO_ID'), ?, ?, 'JAVA', ?, '#interno/dev',"
                + " '#interno/qa', '#interno/hom', '#interno/empacotamento', '#interno/aceite', '#interno/versionamento',"
                + " '#interno/publicacao', '#interno/aproveqa', '#interno/aprovecliente', 1, 0, 0, 0, 'S', 'S')",
                cliente, sistema, projeto);
    }

    @BeforeAll
    static void dados() throws Exception {
        try (Connection c = banco()) {
            long sistema = insereSistema(c, CLIENTE, SISTEMA, "projeto" + ID);
            // The listing authenticates on SVN, so the development belongs to the SVN user, whom
            // the login creates.
            chama("POST", "/login", autenticacao(LOGIN, SVN_PASS));
            // If the login did not create the user, no row exists and getLong throws, failing
            // setup for the whole class.
            PreparedStatement ps = c.prepareStatement("select id from USUARIO where login = ?");
            ps.setString(1, LOGIN);
            ResultSet rs = ps.executeQuery();
            rs.next();
            long usuario = rs.getLong(1);
            // The development has no fim and status BLOQUEADO, so it counts as open.
            insere(c, "insert into DESENVOLVIMENTO (id, aplicacao_id, usuario_id, branch, inicio, status)"
                    + " values (nextval('SEQ_DESENVOLVIMENTO_ID'), ?, ?, ?, now(), 'BLOQUEADO')", sistema, usuario, BRANCH);
        }
    }

    static HttpResponse<String> chama(String metodo, String caminho, String json) throws Exception {
        // The JSON content type is sent on every request, even those with no body.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(URL + caminho)).header("Content-Type", "application/json");
        // A null json sends no body. The method name is passed through unchanged, so GET, PUT and
        // POST all go through here.
        b.method(metodo, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        // A new client per call. Error statuses come back as responses with their code, and only
        // I/O failures throw.
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    static String autenticacao(String login, String senha) {
        // Values are concatenated without escaping, so they must not contain quotes or
        // backslashes.
        return "{\"login\":\"" + login + "\",\"senha\":\"" + senha + "\",\"servidorSvn\":\"" + SVN + "\"}";
    }

    @Test
    void loginConfereNoSvnECriaUsuario() throws Exception {
        assertEquals("{\"codigo\":-1,\"mensagem\":\"Usuário/Senha inválido\"}",
                chama("POST", "/login", autenticacao(SVN_USER, SVN_PASS + "x")).body());
        assertEquals("{\"codigo\":0,\"mensagem\":\"OK\"}", chama("POST", "/login", autenticacao(SVN_USER, SVN_PASS)).body());
        // After logins in setup and here, exactly one row exists, so repeated logins do not add
        // users.
        try (Connection c = banco(); PreparedStatement ps = c.prepareStatement("select count(*) from USUARIO where login = ?")) {
            ps.setString(1, SVN_USER);
            ResultSet rs = ps.executeQuery();
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
    }

    @Test
    void consultasDeSistemaECliente() throws Exception {
        HttpResponse<String> clientes = chama("GET", "/cliente/lista", null);
        // Entries end in ";", so the suffix requires the full code: CLI12 does not match inside
        // "CLI123;".
        assertTrue(clientes.body().contains(CLIENTE + ";"));
        // The server is expected to return the request URL in a URL header.
        assertEquals(URL + "/cliente/lista", clientes.headers().firstValue("URL").orElse(""));
        assertTrue(chama("POST", "/sistemas/ativos", null).body().contains(SISTEMA));
        assertTrue(chama("POST", "/sistema/lista", null).body().contains(SISTEMA + ";"));
        assertEquals(SISTEMA + ";", chama("POST", "/sistema/cliente/" + CLIENTE, null).body());
        // The space in SISTEMA travels in the path as "+".
        assertTrue(chama("POST", "/aplicacao/pesquisa/" + CLIENTE + "/" + SISTEMA.replace(" ", "+") + "/JAVA", null).body()
                .contains("\"projetoSvn\":\"projeto" + ID + "\""));
        assertEquals("Não foi possível localizar o registro de publicação para esse Cliente/Produto/Tecnologia",
                chama("POST", "/aplicacao/pesquisa/" + CLIENTE + "/" + SISTEMA.replace(" ", "+") + "/PHP", null).body());
    }

    @Test
    void descricaoDaSol() throws Exception {
        assertEquals("BRANCH 12345 Referenciada a TASK T12345", chama("POST", "/sol/descricao/12345", null).body());
        assertEquals("BRANCH 500 Criado AVULSA", chama("POST", "/sol/descricao/500", null).body());
    }

    @Test
    void solsAbertasDoUsuario() throws Exception {
        String sols = chama("POST", "/desenvolvimento/sols", autenticacao(LOGIN, SVN_PASS)).body();
        assertTrue(sols.startsWith("{\"lista\":[") && sols.contains("\"branch\":\"" + BRANCH + "\""), sols);
        assertTrue(chama("POST", "/desenvolvimento/solsNovo", autenticacao(LOGIN, SVN_PASS)).body().contains("\"sistema\":\"" + SISTEMA + "\""));
        assertTrue(chama("POST", "/desenvolvimento/pesquisa/ultimasol/" + LOGIN + "/" + BRANCH, null).body()
                .contains("\"cliente\":\"" + CLIENTE + "\""));
        // An empty login gives status 500 instead of an empty list.
        assertEquals(500, chama("POST", "/desenvolvimento/sols", autenticacao("", "")).statusCode());
    }
}
