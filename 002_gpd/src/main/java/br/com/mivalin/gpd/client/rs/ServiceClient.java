/*
 * Starts Jenkins jobs by posting form parameters and asks a local service whether a login has a
 * given profile. The three public job methods each add their own parameters and pass them to
 * servicoJenkins. servicoJenkins merges them with fields from SistemaEntity and the kanban card
 * settings, then chamaWSPost looks up the Jenkins URL, token and credentials in
 * ParametroRepository and sends the form. isStatusOk treats only HTTP 200 as success and logs the
 * body of any other reply. Every request goes through the one static Client.
 */
package br.com.mivalin.gpd.client.rs;

import br.com.mivalin.gpd.client.parametro.ParametroRepository;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.jarch.util.LogUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.Form;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Map;

import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

public class ServiceClient {

    /**
     * Media type that the perfil calls request; the Jenkins post uses its own types.
     */
    private static final String APPLICATION_JSON_CHARSET_UTF_8 = "application/json;charset=UTF-8";

    /**
     * Created when the class loads and reused by every request in this class; nothing here closes
     * it.
     */
    private static final Client CLIENT = ClientBuilder.newClient();

    /**
     * Private so the class is used only through its static methods.
     */
    private ServiceClient() {
    }

    /**
     * Starts the Automatiza_Java_Principal job with type MERGE_PUBLICACAO. Its one extra
     * parameter, AMBIENTE, has the same value that servicoJenkins already sets from ambiente. A
     * null ambiente throws NullPointerException here, before any request is sent.
     */
    public static void automatizaJavaPrincipal(Long id, String sols, SistemaEntity aplicacao, String versao, String token,
            String idColuna, String corInicial, String corSucesso, String corFalha, AmbienteType ambiente) {
        servicoJenkins(desenvolvimento() + "Automatiza_Java_Principal", id, "MERGE_PUBLICACAO", sols, aplicacao,
                versao, Map.of("AMBIENTE", ambiente.name()), token, idColuna, corInicial, corSucesso, corFalha, ambiente);
    }

    /**
     * Starts the Automatiza_Java_Fase_2 job with type PUBLICACAO and adds the target environment's
     * name, IP and path under the keys shown, which are sent exactly as written.
     */
    public static void servicoAutomatizaFase2(Long id, String sols, SistemaEntity aplicacao, String versao,
                                              String nomeAmbiente, String ipAmbiente, String caminhoAmbiente, String token,
                                              String idColuna, String corInicial, String corSucesso, String corFalha,
                                              AmbienteType ambiente) {
        HashMap<String, String> parametros = new HashMap<>();
        parametros.put("NOME_AMBIENTE", nomeAmbiente);
        parametros.put("IP_AMBIENTES", ipAmbiente);
        parametros.put("CAMINHO_AMBIENTE", caminhoAmbiente);

        servicoJenkins(desenvolvimento() + "Automatiza_Java_Fase_2", id, "PUBLICACAO", sols, aplicacao, versao, parametros, token, idColuna, corInicial, corSucesso, corFalha, ambiente);
    }

    /**
     * Same environment parameters as Fase 2 plus TAG, but the type sent as TIPO_GPD comes from
     * tipoPublicacao.name() instead of a fixed string.
     */
    public static void versionaJavaPrincipal(Long id, PublicacaoType tipoPublicacao, String sols, SistemaEntity aplicacao, String versao,
                String nomeAmbiente, String ipAmbiente, String caminhoAmbiente, String tag, String token, String idColuna,
                String corInicial, String corSucesso, String corFalha, AmbienteType ambiente) {
        HashMap<String, String> parametros = new HashMap<>();
        parametros.put("NOME_AMBIENTE", nomeAmbiente);
        parametros.put("IP_AMBIENTES", ipAmbiente);
        parametros.put("CAMINHO_AMBIENTE", caminhoAmbiente);
        parametros.put("TAG", tag);

        servicoJenkins(desenvolvimento() + "Versiona_Java_Principal", id, tipoPublicacao.name(), sols, aplicacao, versao, parametros, token, idColuna, corInicial, corSucesso, corFalha, ambiente);
    }

    /**
     * Builds one flat map that becomes the form body. The shared fields go in first and the
     * caller's parametros last, so on a duplicate key the caller's value wins. The reply body is
     * read and logged only on 200, and the response is then closed in both cases.
     */
    private static void servicoJenkins(String metodo, Long id, String tipo, String sols, SistemaEntity aplicacao,
                String versao, Map<String, String> parametros, String token, String idColuna, String corInicial,
                String corSucesso, String corFalha, AmbienteType ambiente) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("SOL", sols);
        hashMap.put("NOME_BRANCH_PACOTE", versao);
        hashMap.put("NOME_PRODUTO", aplicacao.getSistema());
        hashMap.put("PROJETO_SVN", aplicacao.getProjetoSvn());
        hashMap.put("NOME_ARTEFATO", aplicacao.getNomePacote());
        hashMap.put("CLIENTE", aplicacao.getCliente());
        hashMap.put("TECNOLOGIA", aplicacao.getTecnologia().name());
        hashMap.put("ARQUIVOS_EXCLUIDOS", aplicacao.getArquivosExclusao());
        hashMap.put("ARQUIVOS_BACKUP", aplicacao.getArquivosBackup());
        hashMap.put("CMD_POS_PUBLICACAO", aplicacao.getCommandoShellPosPublicacao());
        // String concatenation turns a null id into the text "null" instead of throwing.
        hashMap.put("ID_GPD", "" + id);
        hashMap.put("TIPO_GPD", tipo);
        hashMap.put("AMBIENTE", ambiente.name());
        //Kanban
        hashMap.put("TOKEN", token);
        hashMap.put("ID_COLUNA", idColuna);
        hashMap.put("COR_INICIAL", corInicial);
        hashMap.put("COR_SUCESSO", corSucesso);
        hashMap.put("COR_FALHA", corFalha);

        // putAll runs after the shared puts so that job-specific values override the shared ones;
        // a null map adds nothing.
        if (parametros != null) {
            hashMap.putAll(parametros);
        }

        Response response = chamaWSPost(metodo, hashMap);

        // On any non-200 status, isStatusOk has already read and logged the body, so nothing more
        // is read here.
        if (isStatusOk(response)) {
            String resposta = response.readEntity(String.class);
            LogUtils.generate(resposta);
        }
        // Closed on both the success and the failure path to free the connection. It is not
        // reached if chamaWSPost throws.
        response.close();
    }

    /**
     * Returns the job-name prefix. Only when the system property GPD.DESENVOLVIMENTO is exactly
     * "S" does the result become "H_", so "Automatiza_Java_Fase_2" turns into
     * "H_Automatiza_Java_Fase_2". A missing property or any other value gives "".
     */
    private static String desenvolvimento() {
        String valor = System.getProperty("GPD.DESENVOLVIMENTO");
        if (valor != null && valor.equals("S")) {
            return "H_";
        }
        return "";
    }

    /**
     * Posts the map as a form to the Jenkins job endpoint, using basic authentication with the
     * stored user and password.
     */
    private static Response chamaWSPost(String metodo, Map<String, String> parametro) {
        ParametroRepository parametroManager = CDI.current().select(ParametroRepository.class).get();

        String url = ParametroRepository.getInstance().pesquisaChave("JENKINS.URL");
        String token = ParametroRepository.getInstance().pesquisaChave("JENKINS.TOKEN");
        String usuario = ParametroRepository.getInstance().pesquisaChave("JENKINS.USUARIO");
        String senha = ParametroRepository.getInstance().pesquisaChave("JENKINS.SENHA");

        Form form = new Form();
        for (Map.Entry<String, String> item : parametro.entrySet()) {
            form.param(item.getKey(), item.getValue());
        }

        // A slash is added only when the stored URL lacks one, so base "B" or "B/" with job "J"
        // and token "T" both give "B/J/T".
        url = url + (url.endsWith("/") ? "" : "/") + metodo + "/" + token;
        // The basic auth feature is registered without credentials, and the per-request properties
        // below supply the user and password.
        WebTarget webTarget = CLIENT.target(url)
                .register(HttpAuthenticationFeature.basicBuilder().build());
        // The Accept header ends up listing both text/html and application/json, because accept
        // adds types to the ones given to request.
        return webTarget.request(MediaType.TEXT_HTML)
                .property(HttpAuthenticationFeature.HTTP_AUTHENTICATION_BASIC_USERNAME, usuario)
                .property(HttpAuthenticationFeature.HTTP_AUTHENTICATION_BASIC_PASSWORD, senha)
                .accept(MediaType.APPLICATION_JSON).post(Entity.form(form));
    }

    /**
     * Accepts only exactly 200, so 201 or 204 also count as failures. On failure it reads the body
     * to log it, which consumes the entity, so callers must not read it again.
     */
    private static boolean isStatusOk(Response response) {
        if (response.getStatus() == Response.Status.OK.getStatusCode()) {
            return true;
        }

        String mensagemErro = response.readEntity(String.class);
        LogUtils.warning(mensagemErro);
        return false;
    }

    /**
     * Fixed base address for the profile queries; unlike the Jenkins URL, it does not come from
     * ParametroRepository.
     */
    private static String URL() {
        return "http://localhost:8080/gpd-web/servico/";
    }

    private static WebTarget getWebTarget() {
        return CLIENT.target(URL());
    }

    /**
     * GETs perfil/{login} from the base URL. Boolean.valueOf gives true only for the text "true"
     * in any letter case, so any other body or a non-200 status gives false.
     */
    public static boolean perfil(String login) {
        WebTarget webTarget = getWebTarget().path("perfil").path(login);
        Invocation.Builder invocationBuilder = webTarget.request(APPLICATION_JSON_CHARSET_UTF_8);
        Response response = invocationBuilder.get();
        if (isStatusOk(response)) {
            return Boolean.valueOf(response.readEntity(String.class));
        }
        return false;
    }

    /**
     * Same as perfil but for the perfilBuild path, with the same true-only-for-"true" rule.
     */
    public static boolean perfilBuild(String login) {
        WebTarget webTarget = getWebTarget().path("perfilBuild").path(login);
        Invocation.Builder invocationBuilder = webTarget.request(APPLICATION_JSON_CHARSET_UTF_8);
        Response response = invocationBuilder.get();
        if (isStatusOk(response)) {
            return Boolean.valueOf(response.readEntity(String.class));
        }
        return false;
    }
}
