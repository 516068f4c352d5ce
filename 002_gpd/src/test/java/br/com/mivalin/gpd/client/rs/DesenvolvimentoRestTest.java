/*
 * Checks the server's validation endpoints for starting, discarding and finishing a SOL by
 * comparing raw response bodies. The test first writes a system, an owner user and two development
 * rows, one BLOQUEADO and one LIBERADO, straight to the database, then calls the endpoints through
 * ServicoRestTest.chama with values missing or wrong.
 */
package br.com.mivalin.gpd.client.rs;

import static br.com.mivalin.gpd.client.rs.ServicoRestTest.chama;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** What the server refuses before the desktop touches SVN when a SOL is started, discarded or finished. */
class DesenvolvimentoRestTest {

    /**
     * The trailing "9" keeps this class's system, user and branch names apart from those
     * ServicoRestTest creates with the same base ID.
     */
    static final String ID = ServicoRestTest.ID + "9";

    /**
     * Builds the exact JSON of a failed answer with code -1; the assertions compare text, so the
     * field order codigo then mensagem must match what the server writes.
     */
    static String problema(String mensagem) {
        return "{\"codigo\":-1,\"mensagem\":\"" + mensagem + "\"}";
    }

    @Test
    void validacoesRecusamCampoFaltandoOutroLoginSolFechadaESemComentario() throws Exception {
        // Ids of the open and released rows, kept after the connection closes for use in the
        // descarte calls.
        long aberta, liberada;
        try (Connection c = ServicoRestTest.banco()) {
            long sistema = ServicoRestTest.insereSistema(c, "CLI" + ID, "Valida " + ID, "valida" + ID);
            long usuario = ServicoRestTest.insere(c, "insert into USUARIO (id, login, nome) values (nextval('SEQ_USUARIO_ID'), ?, ?)", "dono" + ID, "dono");
            String sql = "insert into DESENVOLVIMENTO (id, aplicacao_id, usuario_id, branch, inicio, status) values (nextval('SEQ_DESENVOLVIMENTO_ID'), ?, ?, ?, now(), ?)";
            aberta = ServicoRestTest.insere(c, sql, sistema, usuario, ID, "BLOQUEADO");
            liberada = ServicoRestTest.insere(c, sql, sistema, usuario, ID + "1", "LIBERADO");
        }
        // The start validation omits tecnologia, which is the first failure reported here.
        assertEquals(problema("Tecnologia é Obrigatório"), chama("GET", "/desenvolvimento/inicio/valida?branch=" + ID
                + "&cliente=CLI" + ID + "&sistema=Valida+" + ID + "&login=dono" + ID, null).body());
        // A BLOQUEADO branch may only be discarded by the login that opened it; "outro" is refused
        // by name.
        assertEquals(problema("Branch não iniciada pelo login outro"),
                chama("GET", "/desenvolvimento/descarte/valida?desenvolvimentoId=" + aberta + "&login=outro", null).body());
        // Even the owner cannot discard a row already LIBERADO, as it is no longer open.
        assertEquals(problema("Branch não iniciada"),
                chama("GET", "/desenvolvimento/descarte/valida?desenvolvimentoId=" + liberada + "&login=dono" + ID, null).body());
        // The finish validation answers with plain text rather than the JSON envelope when the
        // comment is missing.
        assertEquals("Preencha o comentário", chama("POST", "/desenvolvimento/finaliza/valida", "{\"branch\":\"" + ID
                + "\",\"cliente\":\"CLI" + ID + "\",\"sistema\":\"Valida " + ID + "\",\"tecnologia\":\"JAVA\"}").body());
    }
}
