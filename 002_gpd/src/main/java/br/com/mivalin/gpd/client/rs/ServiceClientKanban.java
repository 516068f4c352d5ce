/*
 * Reads the kanban board data for an API token and returns it as a JSON object. chamaWSPost builds
 * the URL from the KANBAN.URL parameter and sends a GET, despite its name, wrapping any failure in
 * RuntimeException. servicoAutenticacao returns the parsed object on 200 and null otherwise, after
 * isStatusOk logs the error body.
 */
package br.com.mivalin.gpd.client.rs;

import br.com.mivalin.gpd.client.parametro.ParametroRepository;
import br.com.jarch.util.LogUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.StringReader;

public class ServiceClientKanban {

    private static final Client CLIENT = ClientBuilder.newClient();

    private ServiceClientKanban() {
    }

    private static Response chamaWSPost(String metodo, String token) {
        try {
            ParametroRepository parametroManager = CDI.current().select(ParametroRepository.class).get();

            String url = ParametroRepository.getInstance().pesquisaChave("KANBAN.URL");
            // Plain concatenation with no separator or encoding: base "B/" with
            // "v1/board?apiToken=" and token "T" gives "B/v1/board?apiToken=T". The stored URL
            // must therefore end with a slash.
            url = url + metodo + token;

            return CLIENT.target(url).request(MediaType.APPLICATION_JSON).get();
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static boolean isStatusOk(Response response) {
        if (response.getStatus() == Response.Status.OK.getStatusCode()) {
            return true;
        }

        String mensagemErro = response.readEntity(String.class);
        LogUtils.warning(mensagemErro);
        return false;
    }

    /**
     * Returns null for any non-200 reply. A body that is not a JSON object becomes a
     * RuntimeException instead of null.
     */
    public static JsonObject servicoAutenticacao(String token) {
        Response response = chamaWSPost("v1/board?apiToken=", token);

        if (isStatusOk(response)) {
            String resposta = response.readEntity(String.class);

            try (JsonReader jsonReader = Json.createReader(new StringReader(resposta))) {
                return jsonReader.readObject();
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        return null;
    }
}
