/*
 * Wraps calls to a remote REST service: login, the validation and database-update steps for
 * starting, discarding, saving and finishing a development, and lookups of systems, clients, SOL
 * descriptions, applications and open developments. carregaVariaveis must run first, because it
 * builds the base address and the URL templates from the injected configuration, and the calls
 * that use them read those fields. Some methods send requests through the shared JAX-RS client
 * using path segments and query parameters, then decode a RetornoForm in which a nonzero codigo
 * means failure. Others fill a template with String.format and call RequestHttpUtils, treating any
 * reply except "OK" as the error text. Most methods rethrow any failure as a plain Exception that
 * carries only the message.
 */
package br.com.mivalin.gpd.util;

import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.AutenticacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoListaForm;
import br.com.mivalin.gpd.form.RetornoForm;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.jarch.util.JsonUtils;
import br.com.jarch.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriBuilder;

/**
 * One shared instance, so every caller of this bean shares the URL fields set by carregaVariaveis
 * and the JAX-RS client.
 */
@Singleton
public class ConsumoRestSingleton {

    /**
     * Supplies the base URL and the stored credentials. Field injection happens after
     * construction, so field initializers cannot read it, and the URLs are built in
     * carregaVariaveis instead.
     */
    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    /**
     * Created together with the instance and reused by every JAX-RS request in this class.
     */
    private final Client clienteRest = ClientBuilder.newClient();

    /**
     * The configured URL followed by /servico. It stays null until carregaVariaveis runs, as do
     * all the template fields below.
     */
    private String SERVICO_REST;

    /**
     * Each template's %s placeholders are filled by String.format with the arguments in order. For
     * example, DESCRICAO_SOL with 42 gives base/servico/sol/descricao/42.
     */
    private String DESCRICAO_SOL;

    private String LISTA_SISTEMA;
    private String LISTA_SISTEMA_CLIENTE;
    private String LISTA_CLIENTE;

    private String VALIDA_INICIO_DESENVOLVIMENTO;
    private String VALIDA_DESCARTE_DESENVOLVIMENTO;
    private String VALIDA_SALVA_DESENVOLVIMENTO;
    private String VALIDA_FINALIZA_DESENVOLVIMENTO;

    private String ATUALIZA_BANCO_DADOS_INICIO_DESENVOLVIMENTO;
    private String ATUALIZA_BANCO_DADOS_DESCARTE_DESENVOLVIMENTO;
    private String ATUALIZA_BANCO_DADOS_SALVA_DESENVOLVIMENTO;
    private String ATUALIZA_BANCO_DADOS_FINALIZA_DESENVOLVIMENTO;

    private String APLICACAO_PESQUISA;
    private String CARREGA_ULTIMA_SOL_DESENVOLVIMENTO_PESQUISA;

    private String DESENVOLVIMENTO_SOLS_ABERTO;

    public void carregaVariaveis() {

        SERVICO_REST = configuracaoSingleton.getUrlGpd() + "/servico";

        DESCRICAO_SOL = SERVICO_REST + "/sol/descricao/%s";

        LISTA_SISTEMA = SERVICO_REST + "/sistema/lista";
        LISTA_SISTEMA_CLIENTE = SERVICO_REST + "/sistema/cliente/%s";

        LISTA_CLIENTE = SERVICO_REST + "/cliente/lista";

        VALIDA_INICIO_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/inicio/valida/%s/%s/%s/%s/%s";
        VALIDA_DESCARTE_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/descarte/valida/%s/%s";
        VALIDA_SALVA_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/salva/valida/%s/%s";
        VALIDA_FINALIZA_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/finaliza/valida";

        ATUALIZA_BANCO_DADOS_INICIO_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/inicio/atualizabancodados/%s/%s/%s/%s/%s";
        ATUALIZA_BANCO_DADOS_DESCARTE_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/descarte/atualizabancodados/%s";
        ATUALIZA_BANCO_DADOS_SALVA_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/salva/atualizabancodados/%s";
        ATUALIZA_BANCO_DADOS_FINALIZA_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/finaliza/atualizabancodados/%s";

        APLICACAO_PESQUISA = SERVICO_REST + "/aplicacao/pesquisa/%s/%s/%s";
        CARREGA_ULTIMA_SOL_DESENVOLVIMENTO_PESQUISA = SERVICO_REST + "/desenvolvimento/pesquisa/ultimasol/%s/%s";
        DESENVOLVIMENTO_SOLS_ABERTO = SERVICO_REST + "/desenvolvimento/sols/%s/%s";

        LogUtils.generate("###### WEBSERVICE: " + SERVICO_REST);
    }

    /**
     * Posts the credentials as JSON to base/login. The reply is decoded as a RetornoForm, its
     * message is logged, and when codigo is not 0 that message is thrown.
     */
    public void login(AutenticacaoForm autenticacaoForm) throws Exception {
        try {
            String jsonEnvio = JsonUtils.fromObjectToJson(autenticacaoForm);
            String jsonRetorno = clienteRest.target(SERVICO_REST)
                    .path("login")
                    .request(MediaType.APPLICATION_JSON)
                    .accept(MediaType.APPLICATION_JSON)
                    .post(Entity.json(jsonEnvio), String.class);

            RetornoForm retornoForm = JsonUtils.fromJsonToObject(RetornoForm.class, jsonRetorno);

            LogUtils.generate(retornoForm.getMensagem());

            if (retornoForm.getCodigo() != 0) {
                throw new Exception(retornoForm.getMensagem());
            }
        } catch (Exception ex) {
            // The stack trace is printed before the exception is replaced by a new one that holds
            // only its message.
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Checks the required arguments locally, so the service is not contacted when one is missing.
     * It then sends all five values as query parameters to desenvolvimento/inicio/valida and fails
     * when the returned codigo is not 0.
     */
    public void validaInicioDesenvolvimento(Long numeroSol, String cliente, String sistema, TecnologiaType tecnologia, String login) throws Exception {
        try {
            if (numeroSol == null) {
                throw new Exception("Número da SOL é Obrigatório");
            }
            if (cliente == null || cliente.equals("")) {
                throw new Exception("Cliente é Obrigatório");
            }
            if (sistema == null || sistema.equals("")) {
                throw new Exception("Sistema é Obrigatório");
            }
            if (tecnologia == null) {
                throw new Exception("Tecnologia é Obrigatório");
            }

            String retorno = clienteRest.target(SERVICO_REST)
                    .path("desenvolvimento")
                    .path("inicio")
                    .path("valida")
                    .queryParam("numeroSol", numeroSol)
                    .queryParam("cliente", cliente)
                    .queryParam("sistema", sistema)
                    .queryParam("tecnologia", tecnologia)
                    .queryParam("login", login)
                    .request()
                    .accept(MediaType.APPLICATION_JSON)
                    .get(String.class);
            LogUtils.generate(retorno);

            RetornoForm retornoForm = JsonUtils.fromJsonToObject(RetornoForm.class, retorno);

            LogUtils.generate(retornoForm.getMensagem());

            if (retornoForm.getCodigo() != 0) {
                throw new Exception(retornoForm.getMensagem());
            }
        } catch (Exception ex) {
            // The local check messages above pass through this catch unchanged, because only the
            // message is copied.
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Requires both an id and a non-empty login, then sends them as query parameters to
     * desenvolvimento/descarte/valida and decodes the RetornoForm like the other JAX-RS calls.
     */
    public void validaDescarteDesenvolvimento(Long desenvolvimentoId, String login) throws Exception {
        try {
            if (desenvolvimentoId == null) {
                throw new Exception("Número da SOL é Obrigatório");
            }
            if (login == null || login.isEmpty()) {
                throw new Exception("Login é Obrigatório");
            }

            String retorno = clienteRest.target(SERVICO_REST)
                    .path("desenvolvimento")
                    .path("descarte")
                    .path("valida")
                    .queryParam("desenvolvimentoId", desenvolvimentoId)
                    .queryParam("login", login)
                    .request()
                    .accept(MediaType.APPLICATION_JSON)
                    .get(String.class);
            LogUtils.generate(retorno);

            RetornoForm retornoForm = JsonUtils.fromJsonToObject(RetornoForm.class, retorno);

            LogUtils.generate(retornoForm.getMensagem());

            if (retornoForm.getCodigo() != 0) {
                throw new Exception(retornoForm.getMensagem());
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Fills the salva template with the id and the encoded comment and posts it through
     * RequestHttpUtils. Success requires a reply of exactly "OK".
     */
    public void validaSalvaDesenvolvimento(Long desenvolvimentoId, String comentario) throws Exception {
        try {
            if (desenvolvimentoId == null) {
                throw new Exception("Número da SOL é Obrigatório");
            }
            // URLEncoder produces form encoding, where a space becomes "+". Since the value goes
            // into a path segment, "+" is turned into %20. For example, "ajusta tela" becomes
            // "ajusta+tela" and then "ajusta%20tela". A null comment is formatted as the text
            // null.
            String comentarioUrl = comentario == null ? null : URLEncoder.encode(comentario, "UTF-8").replace("+", "%20");
            String retorno = RequestHttpUtils.postUrl(String.format(VALIDA_SALVA_DESENVOLVIMENTO, desenvolvimentoId, comentarioUrl));
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE VALIDAÇÂO DO DESCARTE DO DESENVOLVIMENTO !");
            }
            // A reply other than "OK" is taken as the service's error text and thrown as is.
            if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Posts the whole form as the request body to the fixed finaliza URL and expects the String
     * "OK". A null reply and any other text both fail.
     */
    public void validaFinalizaDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm) throws Exception {
        try {
            if (desenvolvimentoForm == null) {
                throw new Exception("Número da SOL é Obrigatório");
            }
            String retorno = (String) RequestHttpUtils.processaPost(new URL(VALIDA_FINALIZA_DESENVOLVIMENTO), desenvolvimentoForm, String.class);
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE VALIDAÇÃO DA FINALIZAÇÃO DO DESENVOLVIMENTO !");
            }
            if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Sends the same five query parameters as validaInicioDesenvolvimento, but to
     * desenvolvimento/inicio/atualizabancodados, and does no local checks first.
     */
    public void atualizaBancoDadosInicioDesenvolvimento(Long numeroSol, String cliente, String sistema, TecnologiaType tecnologia, String login) throws Exception {
        try {
            // SOL number 1 returns at once without contacting the service. Any other number goes
            // through the request below.
            if (numeroSol == 1L) {
                return;
            }

            String retorno = clienteRest.target(SERVICO_REST)
                    .path("desenvolvimento")
                    .path("inicio")
                    .path("atualizabancodados")
                    .queryParam("numeroSol", numeroSol)
                    .queryParam("cliente", cliente)
                    .queryParam("sistema", sistema)
                    .queryParam("tecnologia", tecnologia)
                    .queryParam("login", login)
                    .request()
                    .accept(MediaType.APPLICATION_JSON)
                    .get(String.class);
            LogUtils.generate(retorno);

            RetornoForm retornoForm = JsonUtils.fromJsonToObject(RetornoForm.class, retorno);

            LogUtils.generate(retornoForm.getMensagem());

            if (retornoForm.getCodigo() != 0) {
                throw new Exception(retornoForm.getMensagem());
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Posts to the descarte template filled with the id. Any reply other than exactly "OK" becomes
     * the thrown message.
     */
    public void atualizaBancoDadosDescarteDesenvolvimento(Long desenvolvimentoId) throws Exception {
        try {
            String retorno = RequestHttpUtils.postUrl(String.format(ATUALIZA_BANCO_DADOS_DESCARTE_DESENVOLVIMENTO, desenvolvimentoId));
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE ATUALIZACAO BANCO DE DADOS DO DESCARTE DO DESENVOLVIMENTO !");
            }
            if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Works like the descarte update, but with the salva template.
     */
    public void atualizaBancoDadosSalvaDesenvolvimento(Long desenvolvimentoId) throws Exception {
        try {
            String retorno = RequestHttpUtils.postUrl(String.format(ATUALIZA_BANCO_DADOS_SALVA_DESENVOLVIMENTO, desenvolvimentoId));
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE ATUALIZACAO BANCO DE DADOS DO SALVAMENTO DO DESENVOLVIMENTO !");
            }
            if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Works like the descarte update, but with the finaliza template.
     */
    public void atualizaBancoDadosFinalizaDesenvolvimento(Long desenvolvimentoId) throws Exception {
        try {
            String retorno = RequestHttpUtils.postUrl(String.format(ATUALIZA_BANCO_DADOS_FINALIZA_DESENVOLVIMENTO, desenvolvimentoId));
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE ATUALIZACAO BANCO DE DADOS DO SALVAMENTO DO DESENVOLVIMENTO !");
            }
            if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * The reply is one ';'-separated string. For example, "A;B;C" gives ["A", "B", "C"]. A null
     * reply makes split throw, which reaches the caller through the catch.
     */
    public String[] listaSistema() throws Exception {
        try {
            String sistema = RequestHttpUtils.postUrl(LISTA_SISTEMA);
            String[] sistemas = sistema.split(";");
            return sistemas;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * cliente is placed into the path through String.format without URL encoding, and the reply is
     * split on ';' like the full list.
     */
    public String[] listaSistema(String cliente) throws Exception {
        try {
            String sistema = RequestHttpUtils.postUrl(String.format(LISTA_SISTEMA_CLIENTE, cliente));
            String[] sistemas = sistema.split(";");
            return sistemas;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public String[] listaCliente() throws Exception {
        try {
            // This list is fetched with GET, while the system lists use postUrl.
            String cliente = RequestHttpUtils.getUrl(LISTA_CLIENTE);

            // "TODOS" sempre aparece uma única vez, no início da lista
            List<String> todos = Arrays.stream(cliente.split(";")).filter(s -> !s.equals("TODOS")).collect(Collectors.toList());
            todos.add(0, "TODOS");

            return todos.toArray(new String[0]);

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Has no catch, so an IOException from postUrl reaches the caller directly. A null numeroSol
     * fails on toString before any request is made.
     */
    public String descricaoSol(Long numeroSol) throws IOException {
        return RequestHttpUtils.postUrl(String.format(DESCRICAO_SOL, numeroSol.toString()));
    }

    /**
     * Checks the three arguments, then posts an empty body to the aplicacao template filled with
     * cliente, sistema and the string form of tecnologia, and returns the decoded AplicacaoForm.
     */
    public AplicacaoForm pesquisaAplicacao(String cliente, String sistema, TecnologiaType tecnologia) throws Exception {
        try {
            if (cliente == null || cliente.equals("")) {
                throw new Exception("Cliente é Obrigatório");
            }
            if (sistema == null || sistema.equals("")) {
                throw new Exception("Sistema é Obrigatório");
            }
            if (tecnologia == null) {
                throw new Exception("Tecnologia é Obrigatório");
            }

            AplicacaoForm aplicacaoForm = (AplicacaoForm) RequestHttpUtils.processaPost(new URL(String.format(APLICACAO_PESQUISA, cliente, sistema, tecnologia)), null, AplicacaoForm.class);

            return aplicacaoForm;
        } catch (Exception ex) {
            // Every failure, including the three local checks above, is replaced by this single
            // message.
            throw new Exception("Aplicação não localizada para esse CLIENTE/SISTEMA/TECNOLOGIA");
        }
    }

    /**
     * Posts to the ultimasol template filled with login and numeroSol and decodes the JSON reply
     * into a DesenvolvimentoForm.
     */
    public DesenvolvimentoForm carregaUltimaSolDesenvolvimento(String login, Long numeroSol) throws Exception {
        try {
            String retorno = RequestHttpUtils.postUrl(String.format(CARREGA_ULTIMA_SOL_DESENVOLVIMENTO_PESQUISA, login, numeroSol));
            // A null reply returns null instead of throwing, so callers must handle a null result.
            if (retorno == null) {
                return null;
            }

            DesenvolvimentoForm form = (DesenvolvimentoForm) JsonUtils.fromJsonToObject(DesenvolvimentoForm.class, retorno);
            return form;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Builds an AutenticacaoForm from the configured login, password and SVN server, posts it as
     * JSON to desenvolvimento/sols, and returns the list held in the decoded
     * DesenvolvimentoListaForm wrapper.
     */
    public List<DesenvolvimentoForm> listaSolsDesenvolvimento2() throws Exception {
        try {
            AutenticacaoForm autenticacaoForm = new AutenticacaoForm();
            autenticacaoForm.setLogin(configuracaoSingleton.getLogin());
            autenticacaoForm.setSenha(configuracaoSingleton.getSenha());
            autenticacaoForm.setServidorSvn(configuracaoSingleton.getServidorSvn());

            String jsonEnvio = JsonUtils.fromObjectToJson(autenticacaoForm);
            String jsonRetorno = clienteRest.target(SERVICO_REST)
                    .path("desenvolvimento")
                    .path("sols")
                    .request(MediaType.APPLICATION_JSON)
                    .accept(MediaType.APPLICATION_JSON)
                    .post(Entity.json(jsonEnvio), String.class);

            DesenvolvimentoListaForm desenvolvimentoListaForm = (DesenvolvimentoListaForm) JsonUtils.fromJsonToObject(DesenvolvimentoListaForm.class, jsonRetorno);
            return desenvolvimentoListaForm.getLista();
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type List<DesenvolvimentoForm>, which
     * erasure would otherwise lose. This lets Gson build DesenvolvimentoForm elements from a JSON
     * array.
     */
    private List<DesenvolvimentoForm> converteJsonParaListaObjeto(String json) {
        Gson gson = new Gson();
        List<DesenvolvimentoForm> lista = gson.fromJson(json, new TypeToken<List<DesenvolvimentoForm>>() {
        }.getType());
        return lista;
    }

    /**
     * Sends a GET to the teste path under a fixed base address that does not come from the
     * configuration.
     */
    public void loginNovoOK(AutenticacaoForm autenticacaoForm) throws Exception {
        try {
            Client client = clienteRest;

            UriBuilder uriBuilder = UriBuilder.fromPath("http://localhost:8080/gpd-web/wesaserv");
            WebTarget target = client.target(uriBuilder);

            target = target.path("teste");
            // The returned Response is not read, so only errors raised while sending the request
            // reach the catch.
            target.request().get();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Sends the SVN URL, login and password as query parameters to login2 under a fixed address.
     * The login has "X" appended before sending.
     */
    public void loginNovoOK2(AutenticacaoForm autenticacaoForm) throws Exception {
        try {
            String retorno = clienteRest.target("http://localhost:8080/gpd-web/servico")
                    .path("login2")
                    .queryParam("urlSvn", autenticacaoForm.getServidorSvn())
                    .queryParam("loginSvn", autenticacaoForm.getLogin() + "X")
                    .queryParam("senhaSvn", autenticacaoForm.getSenha())
                    .request()
                    .accept(MediaType.APPLICATION_JSON)
                    .get(String.class);
            LogUtils.generate(retorno);

            RetornoForm retornoForm = JsonUtils.fromJsonToObject(RetornoForm.class, retorno);

            // Unlike login, this method only logs the message and does not throw on a nonzero
            // codigo.
            LogUtils.generate(retornoForm.getMensagem());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        }
    }

}
