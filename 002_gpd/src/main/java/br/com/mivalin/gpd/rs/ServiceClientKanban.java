/*
 * Fetches board data from the Kanban service with an API token and returns the parsed JSON. The
 * base URL comes from the KANBAN.URL parameter on every call. A non-200 response is logged and
 * yields null, while lookup, call or parse errors are rethrown as RuntimeException.
 */
package br.com.mivalin.gpd.rs;

import br.com.mivalin.gpd.parametro.IParametroManager;
import br.com.jarch.util.LogUtils;

import java.io.StringReader;

import javax.enterprise.inject.spi.CDI;
import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class ServiceClientKanban {

    private static final Client CLIENT = ClientBuilder.newClient();

    private ServiceClientKanban() {
    }

    private static Response chamaWSPost(String metodo, String token) {
        try {
            IParametroManager parametroManager = CDI.current().select(IParametroManager.class).get();
            String url = parametroManager.pesquisaChave("KANBAN.URL");
            // Concatenated with no separator, so the stored base must end with a slash: base B/
            // gives B/v1/board?apiToken=token.
            url = url + metodo + token;
            // Issues a GET despite the method's name.
            Response response = CLIENT
                    .target(url)
                    .request(MediaType.APPLICATION_JSON)
                    .get();
            return response;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static boolean isStatusOk(Response response) {
        boolean estaOk = true;
        if (response.getStatus() != Response.Status.OK.getStatusCode()) {
            estaOk = false;
            String mensagemErro = response.readEntity(String.class);
            LogUtils.warning(mensagemErro);
        }
        return estaOk;
    }

    /**
     * Returns null on a non-200 status, so callers must check for it before reading fields.
     */
    public static JsonObject servicoAutenticacao(String token) {
        Response response = ServiceClientKanban.chamaWSPost("v1/board?apiToken=", token);
        if (ServiceClientKanban.isStatusOk(response)) {
            String resposta = response.readEntity(String.class);
            try (JsonReader jsonReader = Json.createReader(new StringReader(resposta))) {
                return jsonReader.readObject();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return null;
    }
}
