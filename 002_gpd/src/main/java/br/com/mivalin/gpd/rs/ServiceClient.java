/*
 * Starts remote build jobs and checks user profiles over HTTP through one shared static JAX-RS
 * client. The three public job methods add their own extra parameters and a type code, then
 * delegate to servicoJenkins. That method merges the application's fields and the board metadata
 * into one form and POSTs it through chamaWSPost. chamaWSPost reads the server URL, path token and
 * basic-auth credentials from stored parameters on every call. The profile methods issue GETs
 * against a fixed local base path and read a boolean from the body.
 */
package br.com.mivalin.gpd.rs;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.parametro.IParametroManager;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.mivalin.gpd.type.PublicacaoType;
import br.com.jarch.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

public class ServiceClient {

    private static final String APPLICATION_JSON_CHARSET_UTF_8 = "application/json;charset=UTF-8";

    /**
     * Created once when the class loads and shared by every call in this class.
     */
    private static final Client CLIENT = ClientBuilder.newClient();

    private ServiceClient() {

    }

    /**
     * Sends the job with type MERGE_PUBLICACAO. The AMBIENTE entry repeats what servicoJenkins
     * already sets, and since it is merged last it wins.
     */
    public static void automatizaJavaPrincipal(Long id, String sols, AplicacaoEntity aplicacao, String versao, String token,
                                               String idColuna, String corInicial, String corSucesso, String corFalha, AmbienteType ambiente) {
        ServiceClient.servicoJenkins(desenvolvimento() + "Automatiza_Java_Principal", id, "MERGE_PUBLICACAO", sols, aplicacao, versao,
                Map.of("AMBIENTE", ambiente.name()), token, idColuna, corInicial, corSucesso, corFalha, ambiente);
    }

    /**
     * Sends the second-phase job with type PUBLICACAO and the environment's name, host and path as
     * extra form fields.
     */
    public static void servicoAutomatizaFase2(Long id, String sols, AplicacaoEntity aplicacao, String versao, String nomeAmbiente,
                                              String ipAmbiente, String caminhoAmbiente, String token, String idColuna,
                                              String corInicial, String corSucesso, String corFalha, AmbienteType ambiente) {
        HashMap<String, String> parametros = new HashMap<>();
        parametros.put("NOME_AMBIENTE", nomeAmbiente);
        parametros.put("IP_AMBIENTES", ipAmbiente);
        parametros.put("CAMINHO_AMBIENTE", caminhoAmbiente);
        ServiceClient.servicoJenkins(desenvolvimento() + "Automatiza_Java_Fase_2", id, "PUBLICACAO", sols, aplicacao, versao, parametros,
                token, idColuna, corInicial, corSucesso, corFalha, ambiente);
    }

    /**
     * Uses the publication type's constant name as TIPO_GPD and adds the tag to the environment
     * fields.
     */
    public static void versionaJavaPrincipal(Long id, PublicacaoType tipoPublicacao, String sols, AplicacaoEntity aplicacao, String versao,
                                             String nomeAmbiente, String ipAmbiente, String caminhoAmbiente, String tag, String token,
                                             String idColuna, String corInicial, String corSucesso, String corFalha, AmbienteType ambiente) {
        HashMap<String, String> parametros = new HashMap<>();
        parametros.put("NOME_AMBIENTE", nomeAmbiente);
        parametros.put("IP_AMBIENTES", ipAmbiente);
        parametros.put("CAMINHO_AMBIENTE", caminhoAmbiente);
        parametros.put("TAG", tag);
        ServiceClient.servicoJenkins(desenvolvimento() + "Versiona_Java_Principal", id, tipoPublicacao.name(), sols, aplicacao, versao, parametros,
                token, idColuna, corInicial, corSucesso, corFalha, ambiente);
    }

    /**
     * Builds the form from the application and board data and posts it to the job named by metodo.
     * No result is returned: a 200 response body is logged, and any other status is logged as a
     * warning by isStatusOk.
     */
    private static void servicoJenkins(String metodo, Long id, String tipo, String sols, AplicacaoEntity aplicacao, String versao,
                                       Map<String, String> parametros, String token, String idColuna,
                                       String corInicial, String corSucesso, String corFalha, AmbienteType ambiente) {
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
        // A null id becomes the text "null" here rather than failing.
        hashMap.put("ID_GPD", "" + id);
        hashMap.put("TIPO_GPD", tipo);
        hashMap.put("AMBIENTE", ambiente.name());
        hashMap.put("TOKEN", token);
        hashMap.put("ID_COLUNA", idColuna);
        hashMap.put("COR_INICIAL", corInicial);
        hashMap.put("COR_SUCESSO", corSucesso);
        hashMap.put("COR_FALHA", corFalha);
        // Caller parameters are applied last, so they overwrite same-named base keys such as
        // AMBIENTE.
        if(parametros != null) {
            hashMap.putAll(parametros);
        }
        Response response = ServiceClient.chamaWSPost(metodo, hashMap);
        if (ServiceClient.isStatusOk(response)) {
            String resposta = response.readEntity(String.class);
            LogUtils.generate(resposta);
        }
    }
    
    /**
     * Returns the "H_" prefix when the system property GPD.DESENVOLVIMENTO is exactly "S", so
     * Automatiza_Java_Fase_2 is sent as H_Automatiza_Java_Fase_2. Any other value, or no value,
     * adds nothing.
     */
    private static String desenvolvimento() {
        String valor = System.getProperty("GPD.DESENVOLVIMENTO");
        if(valor != null && valor.equals("S")) {
            return "H_";
        } else {
            return "";
        }
    }

    private static Response chamaWSPost(String metodo, Map<String, String> parametro) {
        // The class is static and not injected, so the parameter manager is looked up through CDI
        // on each call.
        IParametroManager parametroManager = CDI.current().select(IParametroManager.class).get();
        String url = parametroManager.pesquisaChave("JENKINS.URL");
        String token = parametroManager.pesquisaChave("JENKINS.TOKEN");
        String usuario = parametroManager.pesquisaChave("JENKINS.USUARIO");
        String senha = parametroManager.pesquisaChave("JENKINS.SENHA");
        Form form = new Form();
        for (var item : parametro.entrySet()) {
            form.param(item.getKey(), item.getValue());
        }
        // Inserts a slash only when the base lacks one: base B gives B/metodo/token, and base B/
        // gives the same result.
        url = url + (url.endsWith("/") ? "" : "/") + metodo + "/" + token;
        Response response = CLIENT
                .target(url)
                .register(HttpAuthenticationFeature.basicBuilder().build())
                .request(MediaType.TEXT_HTML)
                .property("jersey.config.client.http.auth.basic.username", usuario)
                .property("jersey.config.client.http.auth.basic.password", senha)
                .accept(MediaType.APPLICATION_JSON)
                .post(Entity.form(form));

        return response;
    }

    /**
     * Only status 200 counts as success, so 201 or 204 would also be treated as failures. On
     * failure the body is read to log it, which consumes the entity.
     */
    private static boolean isStatusOk(Response response) {
        boolean estaOk = true;
        if (response.getStatus() != Response.Status.OK.getStatusCode()) {
            estaOk = false;
            String mensagemErro = response.readEntity(String.class);
            LogUtils.warning(mensagemErro);
        }
        return estaOk;
    }

    private static String URL() {
        return "http://localhost:8080/gpd-web/servico/";
    }

    private static WebTarget getWebTarget() {
        return CLIENT.target(URL());
    }

    /**
     * GETs perfil/{login} from the local service. A 200 body of "true", in any letter case, gives
     * true; any other body or status gives false.
     */
    public static boolean perfil(String login) {
        WebTarget webTarget = getWebTarget().path("perfil").path(login);
        Invocation.Builder invocationBuilder
                = webTarget.request(APPLICATION_JSON_CHARSET_UTF_8);
        Response response = invocationBuilder.get();
        if (isStatusOk(response)) {
            return Boolean.valueOf(response.readEntity(String.class));
        }
        return false;
    }

    /**
     * Same contract as perfil, against the perfilBuild path.
     */
    public static boolean perfilBuild(String login) {
        WebTarget webTarget = getWebTarget().path("perfilBuild").path(login);
        Invocation.Builder invocationBuilder
                = webTarget.request(APPLICATION_JSON_CHARSET_UTF_8);
        Response response = invocationBuilder.get();
        if (isStatusOk(response)) {
            return Boolean.valueOf(response.readEntity(String.class));
        }
        return false;
    }
}
