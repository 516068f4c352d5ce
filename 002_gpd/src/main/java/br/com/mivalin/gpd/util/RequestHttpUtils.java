/*
 * Sends HTTP GET or POST requests through HttpURLConnection and returns the response body as text
 * or as a Jackson-mapped object. The getUrl and postUrl overloads all go through processaUrl,
 * which sends map entries as request headers and logs each step and response line through
 * LogUtils. processaGet and processaPost go through processaRequisicao, which sends an optional
 * JSON body and deserializes the reply. Both paths read the body line by line and drop the line
 * breaks, so a response of "a\nb" comes back as "ab".
 */
package br.com.mivalin.gpd.util;

import static br.com.jarch.util.LogUtils.generate;
import static br.com.jarch.util.LogUtils.start;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jackson.map.ObjectMapper;

public class RequestHttpUtils {

    private static final String APPLICATION_JSON = "application/json";
    private static final String CONTENT_TYPE = "Content-type";

    /**
     * CONNECT_TIMEOUT is 60 * 1000 = 60 000 milliseconds and is applied to both the connect and
     * read timeouts; CONTENT_LENGTH, 5 000, is sent as the Content-length header value.
     */
    public static final int CONTENT_LENGTH = 5 * 1000;
    public static final int CONNECT_TIMEOUT = 60 * 1000;

    /**
     * Manual entry point that performs one GET and logs the returned text; an IOException is
     * logged at SEVERE instead of propagating.
     */
    public static void main(String[] args) {

        try {
            String retorno = getUrl("https://kanbanflow.com/api/v1/tasks?apiToken=YOUR_API_TOKEN");
            generate(retorno);
        } catch (IOException ex) {
            Logger.getLogger(RequestHttpUtils.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    enum MetodoType {
        GET,
        POST
    }

    public static String getUrl(URL url) throws IOException {

        return processaUrl(url, MetodoType.GET, null);

    }

    public static String getUrl(String value) throws IOException {
        // Spaces are turned into +, the form encoding of a space; no other character is escaped.
        value = value.replace(" ", "+");
        return processaUrl(new URL(value), MetodoType.GET, null);

    }

    public static String getUrl(URL url, Map<String, Object> parametros) throws IOException {

        return processaUrl(url, MetodoType.GET, parametros);

    }

    public static String getUrl(String value, Map<String, Object> parametros) throws IOException {
        value = value.replace(" ", "+");
        return processaUrl(new URL(value), MetodoType.GET, parametros);

    }

    public static String postUrl(String value) throws IOException {

        value = value.replace(" ", "+");

        return processaUrl(new URL(value), MetodoType.POST, null);

    }

    public static String postUrl(URL url) throws IOException {

        return processaUrl(url, MetodoType.POST, null);

    }

    public static String postUrl(String value, Map<String, Object> parametros) throws IOException {
        value = value.replace(" ", "+");
        return processaUrl(new URL(value), MetodoType.POST, parametros);

    }

    public static String postUrl(URL url, Map<String, Object> parametros) throws IOException {

        return processaUrl(url, MetodoType.POST, parametros);

    }

    private static String processaUrl(URL url, MetodoType metodoType, Map<String, Object> parametros) throws IOException {

        start();

        generate(url.toString());

        HttpURLConnection huc = (HttpURLConnection) url.openConnection();

        // Redirect following is turned off for this connection only, and the Connection: close
        // header below keeps this connection from being reused.
        huc.setInstanceFollowRedirects(false);

        huc.setDoInput(true);
        huc.setDoOutput(true);
        huc.setUseCaches(false);
        huc.setRequestProperty("Connection", "close");
        huc.setRequestProperty("Content-length", String.valueOf(CONTENT_LENGTH));
        huc.setConnectTimeout(CONNECT_TIMEOUT);
        huc.setReadTimeout(CONNECT_TIMEOUT);
        huc.setRequestMethod(metodoType.name());

        // Each entry becomes a request header, not a query parameter; values must be non-null
        // because toString is called on them.
        if (parametros != null) {
            Object conteudo;
            Set<String> chaves = parametros.keySet();

            generate("Parametros");

            for (String chave : chaves) {
                conteudo = parametros.get(chave);
                huc.addRequestProperty(chave, conteudo.toString());
                generate("   Chave: " + chave + " Conteudo: " + conteudo);

            }
        }

        generate("Conectando");

        huc.connect();

        generate("Conectado");


        // getInputStream throws an IOException for error status codes, so callers see failures as
        // exceptions rather than as an error body.
        InputStream input = null;
        try {
            input = huc.getInputStream();
            InputStreamReader inputReader = new InputStreamReader(input);
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            String linha;

            generate("**** RETORNO DA PAGINA WEB ****");

            StringBuilder sbRetorno = new StringBuilder();

            while ((linha = bufferedReader.readLine()) != null) {

                generate(linha);

                sbRetorno.append(linha);

            }

            generate("Fim");

            return sbRetorno.toString();
        } finally {
            if (input != null) {
                input.close();
            }
            huc.disconnect();
        }
    }

    public static <T> T processaGet(URL url, Object objeto, Class<T> classeRetorno) throws IOException {
        return processaRequisicao(MetodoType.GET, url, objeto, classeRetorno);
    }

    public static <T> T processaPost(URL url, Object objeto, Class<T> classeRetorno) throws IOException {
        return processaRequisicao(MetodoType.POST, url, objeto, classeRetorno);
    }

    private static <T> T processaRequisicao(MetodoType metodoType, URL url, Object objeto, Class<T> classeRetorno) throws IOException {

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Like processaUrl, this turns redirects off for this connection only, and it declares the
        // body as JSON. Only a POST may write one: HttpURLConnection would turn a GET with a body
        // into a POST, so a GET with an objeto fails with a ProtocolException instead.
        connection.setDoOutput(metodoType == MetodoType.POST);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(metodoType.name());
        connection.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON);
        connection.setUseCaches(false);

        DataOutputStream wr = null;
        BufferedReader rd = null;

        StringBuilder stringBuilderJson = new StringBuilder();

        try {
            if (objeto != null) {
                // Jackson serializes the object into a string, which is written as UTF-8 bytes.
                wr = new DataOutputStream(connection.getOutputStream());

                ObjectMapper mapper = new ObjectMapper();
                Writer strWriter = new StringWriter();

                mapper.writeValue(strWriter, objeto);

                String stringJSON = strWriter.toString();

                wr.write(stringJSON.getBytes("UTF-8"));
                wr.flush();
                wr.close();
            }

            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;

            while ((line = rd.readLine()) != null) {
                stringBuilderJson.append(line);
            }
        } finally {
            if (wr != null) {
                wr.close();
            }
            if (rd != null) {
                rd.close();
            }
            connection.disconnect();
        }

        // A String target skips JSON parsing and returns the raw body through an unchecked cast;
        // Jackson's readValue binds the body to any other class.
        if (classeRetorno == String.class) {
            return (T) stringBuilderJson.toString();
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(stringBuilderJson.toString(), classeRetorno);
    }
}
