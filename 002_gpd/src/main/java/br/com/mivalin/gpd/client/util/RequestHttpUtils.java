/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection and returns the response body.
 * The getUrl and postUrl overloads all funnel into processaUrl, which sends the entries of the
 * parameter map as request headers and logs every step through LogUtils. processaGet and
 * processaPost funnel into processaRequisicao, which sends an optional object as a JSON body with
 * Jackson and maps the reply back into the requested class.
 */
package br.com.mivalin.gpd.client.util;

import br.com.jarch.util.LogUtils;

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
     * Performs a single GET against a fixed URL and logs the body, logging any IOException at
     * SEVERE level.
     */
    public static void main(String[] args) {
        try {
            String retorno = getUrl("https://kanbanflow.com/api/v1/tasks?apiToken=YOUR_API_TOKEN");
            LogUtils.generate(retorno);
        } catch (IOException ex) {
            Logger.getLogger(RequestHttpUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static String getUrl(URL url) throws IOException {
        return processaUrl(url, MetodoType.GET, null);
    }

    public static String getUrl(String value) throws IOException {
        // Spaces become '+' before the URL is parsed; no other characters are encoded.
        String url = value.replace(" ", "+");
        return processaUrl(new URL(url), MetodoType.GET, null);
    }

    public static String getUrl(URL url, Map<String, Object> parametros) throws IOException {
        return processaUrl(url, MetodoType.GET, parametros);
    }

    public static String getUrl(String value, Map<String, Object> parametros) throws IOException {
        String url = value.replace(" ", "+");
        return processaUrl(new URL(url), MetodoType.GET, parametros);
    }

    public static String postUrl(String value) throws IOException {
        String url = value.replace(" ", "+");
        return processaUrl(new URL(url), MetodoType.POST, null);
    }

    public static String postUrl(URL url) throws IOException {
        return processaUrl(url, MetodoType.POST, null);
    }

    public static String postUrl(String value, Map<String, Object> parametros) throws IOException {
        String url = value.replace(" ", "+");
        return processaUrl(new URL(url), MetodoType.POST, parametros);
    }

    public static String postUrl(URL url, Map<String, Object> parametros) throws IOException {
        return processaUrl(url, MetodoType.POST, parametros);
    }

    /**
     * Fixed value sent in the Content-length header by processaUrl, whatever the request actually
     * carries.
     */
    public static final int CONTENT_LENGTH = 5000;
    /**
     * Milliseconds used for both the connect and the read timeout, so each phase may wait up to 60
     * seconds.
     */
    public static final int CONNECT_TIMEOUT = 60000;

    private static String processaUrl(URL url, MetodoType metodoType, Map<String, Object> parametros) throws IOException {
        LogUtils.start();
        LogUtils.generate(url.toString());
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
        // Parameters become request headers, not a query string or a body. Each value is sent via
        // toString, so a null value throws NullPointerException.
        if (parametros != null) {
            Set<String> chaves = parametros.keySet();
            LogUtils.generate("Parametros");
            for (String chave : chaves) {
                Object conteudo = parametros.get(chave);
                huc.addRequestProperty(chave, conteudo.toString());
                LogUtils.generate("   Chave: " + chave + " Conteudo: " + conteudo);
            }
        }
        LogUtils.generate("Conectando");
        huc.connect();
        LogUtils.generate("Conectado");
        // getInputStream throws an IOException for error status codes, so callers see a failure
        // rather than an error page.
        BufferedReader bufferedReader = null;
        try {
            InputStream input = huc.getInputStream();
            InputStreamReader inputReader = new InputStreamReader(input);
            bufferedReader = new BufferedReader(inputReader);
            LogUtils.generate("**** RETORNO DA PAGINA WEB ****");
            StringBuilder sbRetorno = new StringBuilder();
            String linha;
            // Lines are appended without their line breaks, so a multi-line body comes back as one
            // joined string.
            while ((linha = bufferedReader.readLine()) != null) {
                LogUtils.generate(linha);
                sbRetorno.append(linha);
            }
            LogUtils.generate("Fim");
            return sbRetorno.toString();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            huc.disconnect();
        }
    }

    enum MetodoType {
        GET,
        POST
    }

    public static <T> T processaGet(URL url, Object objeto, Class<T> classeRetorno) throws IOException {
        return processaRequisicao(MetodoType.GET, url, objeto, classeRetorno);
    }

    public static <T> T processaPost(URL url, Object objeto, Class<T> classeRetorno) throws IOException {
        return processaRequisicao(MetodoType.POST, url, objeto, classeRetorno);
    }

    private static <T> T processaRequisicao(MetodoType metodoType, URL url, Object objeto, Class<T> classeRetorno) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(metodoType == MetodoType.POST);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(metodoType.name());
        connection.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON);
        connection.setUseCaches(false);
        // With a null objeto no body is written, and the request carries only the JSON content
        // type. Only a POST may write one: HttpURLConnection would turn a GET with a body into a
        // POST, so a GET with an objeto fails with a ProtocolException instead.
        StringBuilder stringBuilderJson = new StringBuilder();
        try {
            if (objeto != null) {
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    Writer strWriter = new StringWriter();
                    mapper.writeValue(strWriter, objeto);
                    String stringJSON = strWriter.toString();
                    wr.write(stringJSON.getBytes("UTF-8"));
                    wr.flush();
                } finally {
                    wr.close();
                }
            }

            // Reading the input stream completes the request and waits for the reply. The reply lines
            // are joined without separators before mapping.
            BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            try {
                String line;
                while ((line = rd.readLine()) != null) {
                    stringBuilderJson.append(line);
                }
            } finally {
                rd.close();
            }
        } finally {
            connection.disconnect();
        }
        // A String target skips Jackson and returns the raw body, which keeps the unchecked cast
        // sound. Any other class is bound from the JSON text.
        if (classeRetorno == String.class) {
            return (T) stringBuilderJson.toString();
        }
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(stringBuilderJson.toString(), classeRetorno);
    }
}
