/*
 * Checks log-in through the login window and the main window's grid of open SOLs. Setup inserts a
 * BLOQUEADO development row for the test user before the program starts, so the grid has a known
 * branch to show. Order 1 expects the server's refusal of a wrong password, and order 2 logs in
 * with the right one. The other screen tests reuse entra to log in.
 */
package br.com.mivalin.gpd.fx.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;

import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Log in, and the main window's grid of the user's open SOLs. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginTest extends TelaTest {

    static final String BRANCH = ID;

    @BeforeAll
    static void inicia() throws Exception {
        long sistema = sistema("CLI" + ID, "Grid " + ID, "grid" + ID);
        insere("insert into DESENVOLVIMENTO (id, aplicacao_id, usuario_id, branch, inicio, status)"
                + " values (nextval('SEQ_DESENVOLVIMENTO_ID'), ?, ?, ?, now(), 'BLOQUEADO')", sistema, usuario(LOGIN), BRANCH);
        iniciaPrograma();
    }

    static void entra(String senha) throws Exception {
        TextField login = esperaNo("txtLogin");
        naTela(() -> {
            login.setText(LOGIN);
            ((TextField) no("txtSenha")).setText(senha);
            return null;
        });
        // Both fields are set in one call on the FX thread before the Entrar button is fired.
        clica(login, "Entrar");
    }

    @Test
    @Order(1)
    void senhaErradaMostraARecusaDoServidor() throws Exception {
        entra(SENHA + "x");
        Label mensagem = esperaNo("lblMensagem");
        espera("a recusa", () -> "Usuário/Senha inválido".equals(mensagem.getText()));
    }

    @Test
    @Order(2)
    void loginAbreAJanelaPrincipalComAsSolsAbertas() throws Exception {
        entra(SENHA);
        // A failed lookup counts as still showing, so the wait ends only when a lookup succeeds
        // and finds no txtLogin.
        espera("a janela de login fechar", () -> !esperaSemErro("txtLogin"));
        TableView<DesenvolvimentoForm> grid = esperaNo("tableViewSol");
        DesenvolvimentoForm sol = espera("a SOL no grid",
                () -> grid.getItems().stream().filter(f -> BRANCH.equals(f.getBranch())).findFirst().orElse(null));
        // The client name comes from the system row inserted in setup, which confirms that the
        // grid joins the development row to its system.
        assertEquals("CLI" + ID, sol.getCliente());
    }

    static boolean esperaSemErro(String id) {
        try {
            return no(id) != null;
        } catch (Exception ex) {
            return true;
        }
    }
}
