/*
 * Calls two remote EJBs of the deployed gpd-web through WildFly naming over http-remoting on
 * localhost:8080. One is the profile facade, checked against logins set as server properties. The
 * other is the development queries, checked against rows the test inserts. busca creates a new
 * InitialContext with the EJB credentials for each lookup.
 */
package br.com.mivalin.gpd.client.rs;

import static br.com.mivalin.gpd.client.rs.ServicoRestTest.ID;
import static br.com.mivalin.gpd.client.rs.ServicoRestTest.banco;
import static br.com.mivalin.gpd.client.rs.ServicoRestTest.insere;
import static br.com.mivalin.gpd.client.rs.ServicoRestTest.insereSistema;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import br.com.mivalin.gpd.client.ejb.ProcessamentoRemote;
import br.com.mivalin.gpd.perfil.IPerfilFachada;

/**
 * The remote EJB calls that no screen makes, on the deployed gpd-web (scripts/server.sh start sets
 * PERFIL_ADM and PERFIL_BUILD to teste.usuario).
 */
class RemotoSemTelaTest {

    /**
     * The name must be the bean name, "!", then the fully qualified remote interface. The caller
     * casts the returned proxy to that interface.
     */
    static Object busca(String nome) throws Exception {
        Properties env = new Properties();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.wildfly.naming.client.WildFlyInitialContextFactory");
        env.put(Context.PROVIDER_URL, "http-remoting://localhost:8080");
        env.put(Context.SECURITY_PRINCIPAL, "userejb");
        env.put(Context.SECURITY_CREDENTIALS, "<EJB_PASSWORD>");
        // In the ejb: name the application part is empty and the module is gpd-web.
        return new InitialContext(env).lookup("ejb:/gpd-web/" + nome);
    }

    @Test
    void perfilDasPropriedadesDoServidor() throws Exception {
        IPerfilFachada perfil = (IPerfilFachada) busca("PerfilFachada!" + IPerfilFachada.class.getName());
        // The login is given in different letter case from the configured one, so the check is
        // expected to ignore case.
        assertTrue(perfil.perfilAdm("Teste.Usuario"));
        assertTrue(perfil.perfilBuild("teste.usuario"));
        // A login made unique by ID has no profile.
        assertFalse(perfil.perfilAdm("outro" + ID));
    }

    @Test
    void existeDesenvolvimentoIniciadoEFinalizado() throws Exception {
        // Names carry ID, so the lookups by project and system only find this run's rows.
        String sistema = "Remoto " + ID, projeto = "projr" + ID;
        try (Connection c = banco()) {
            long s = insereSistema(c, "CLR" + ID, sistema, projeto);
            long u = insere(c, "insert into USUARIO (id, login, nome) values (nextval('SEQ_USUARIO_ID'), ?, ?)", "rm" + ID, "rm" + ID);
            // Branch 10 is open: it has no fim and status BLOQUEADO.
            insere(c, "insert into DESENVOLVIMENTO (id, aplicacao_id, usuario_id, branch, inicio, status)"
                    + " values (nextval('SEQ_DESENVOLVIMENTO_ID'), ?, ?, '10', now(), 'BLOQUEADO')", s, u);
            // Branch 20 is finished, with fim set and status LIBERADO. The asserts below expect
            // each branch to count as started or finished, never both.
            insere(c, "insert into DESENVOLVIMENTO (id, aplicacao_id, usuario_id, branch, inicio, fim, status)"
                    + " values (nextval('SEQ_DESENVOLVIMENTO_ID'), ?, ?, '20', now(), now(), 'LIBERADO')", s, u);
        }
        ProcessamentoRemote remoto = (ProcessamentoRemote) busca("ProcessamentoEjb!" + ProcessamentoRemote.class.getName());
        assertTrue(remoto.existeDesenvolvimentoIniciado(projeto, sistema, "10"));
        assertFalse(remoto.existeDesenvolvimentoIniciado(projeto, sistema, "20"));
        assertTrue(remoto.existeDesenvolvimentoFinalizado(projeto, sistema, "20"));
        assertFalse(remoto.existeDesenvolvimentoFinalizado(projeto, sistema, "10"));
    }
}
