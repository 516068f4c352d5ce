/*
 * Client-side gateway to the GPD REST service: each public method sends one request and turns the
 * server's answer into a return value or an exception. The base URL comes from the injected
 * configuracaoSingleton, and carregaVariaveis must run before any request because every request
 * builds its address from the URL fields it fills in, which are null until then. Two transports
 * are used: a JAX-RS Client, created and closed per call, whose JSON answers are parsed into
 * RetornoForm where codigo 0 means success; and RequestHttpUtils, whose plain-text answers must be
 * exactly "OK" to count as success. Failures are rewrapped as a plain Exception carrying only the
 * message.
 */
package br.com.mivalin.gpd.fx.util;

import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.AutenticacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoListaForm;
import br.com.mivalin.gpd.client.form.RetornoForm;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.util.RequestHttpUtils;
import br.com.jarch.util.JsonUtils;
import br.com.jarch.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@Singleton
public class ConsumoRestSingleton {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    /**
     * Address templates, all null until carregaVariaveis fills them; the %s placeholders are
     * filled with String.format at call time.
     */
    private String SERVICO_REST;
    private String DESCRICAO_SOL;
    private String LISTA_SISTEMA;
    private String LISTA_SISTEMA_CLIENTE;
    private String LISTA_CLIENTE;
    private String VALIDA_SALVA_DESENVOLVIMENTO;
    private String VALIDA_FINALIZA_DESENVOLVIMENTO;
    private String ATUALIZA_BANCO_DADOS_DESCARTE_DESENVOLVIMENTO;
    private String ATUALIZA_BANCO_DADOS_SALVA_DESENVOLVIMENTO;
    private String ATUALIZA_BANCO_DADOS_FINALIZA_DESENVOLVIMENTO;
    private String APLICACAO_PESQUISA;
    private String CARREGA_ULTIMA_SOL_DESENVOLVIMENTO_PESQUISA;


    public void carregaVariaveis() {
        // With a configured base B, DESCRICAO_SOL becomes B + "/servico/sol/descricao/%s", so
        // numeroSol 123 later yields B/servico/sol/descricao/123.
        SERVICO_REST = configuracaoSingleton.getUrlGpd() + "/servico";
        DESCRICAO_SOL = SERVICO_REST + "/sol/descricao/%s";
        LISTA_SISTEMA = SERVICO_REST + "/sistemas/ativos";
        LISTA_SISTEMA_CLIENTE = SERVICO_REST + "/sistema/cliente/%s";
        LISTA_CLIENTE = SERVICO_REST + "/cliente/lista";

        VALIDA_SALVA_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/salva/valida/%s/%s";
        VALIDA_FINALIZA_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/finaliza/valida";

        ATUALIZA_BANCO_DADOS_DESCARTE_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/descarte/atualizabancodados/%s";
        ATUALIZA_BANCO_DADOS_SALVA_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/salva/atualizabancodados/%s";
        ATUALIZA_BANCO_DADOS_FINALIZA_DESENVOLVIMENTO = SERVICO_REST + "/desenvolvimento/finaliza/atualizabancodados/%s";

        APLICACAO_PESQUISA = SERVICO_REST + "/aplicacao/pesquisa/%s/%s/%s";
        CARREGA_ULTIMA_SOL_DESENVOLVIMENTO_PESQUISA = SERVICO_REST + "/desenvolvimento/pesquisa/ultimasol/%s/%s";

        LogUtils.generate("###### WEBSERVICE: "+SERVICO_REST);
    }

    public void login(AutenticacaoForm autenticacaoForm) throws Exception {
        try {
            // The credentials travel as a JSON body of a POST to SERVICO_REST/login.
            String jsonEnvio = JsonUtils.toJson(autenticacaoForm);
            Client client = ClientBuilder.newClient();
            String jsonRetorno;
            try {
                jsonRetorno = client.
                    target(SERVICO_REST).
                    path("login").
                    request(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON).post(Entity.json(jsonEnvio), String.class);
            } finally {
                // Closing in finally releases the client even when post throws, for example on a
                // non-2xx status, before the answer is parsed.
                client.close();
            }
            RetornoForm retornoForm = JsonUtils.toObject(RetornoForm.class, jsonRetorno);
            LogUtils.generate(retornoForm.getMensagem());
            // A nonzero codigo is a refusal from the server, and its mensagem becomes the
            // exception text.
            if (retornoForm.getCodigo() != 0) {
                throw new Exception(retornoForm.getMensagem());
            }
        } catch (Exception ex) {
            // Every failure, including the refusal thrown just above, is printed and then rethrown
            // as a new Exception with the same message, so the original type and cause are lost to
            // the caller.
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        }
    }

    public void validaInicioDesenvolvimento(Long numeroSol, String cliente, String sistema, TecnologiaType tecnologia, String login) throws Exception {
        try {
            if (numeroSol == null) {
                throw new Exception("Número da SOL é Obrigatório");
            }
            // Both null and the empty string count as missing; login is sent without any check.
            if (cliente == null || cliente.equals("")) {
                throw new Exception("Cliente é Obrigatório");
            }
            if (sistema == null || sistema.equals("")) {
                throw new Exception("Sistema é Obrigatório");
            }
            if (tecnologia == null) {
                throw new Exception("Tecnologia é Obrigatório");
            }

            Client client = ClientBuilder.newClient();
            String retorno;
            try {
                // GET SERVICO_REST/desenvolvimento/inicio/valida with the values as query
                // parameters; numeroSol travels under the name branch, and tecnologia is sent as
                // its string form.
                retorno = client.target(SERVICO_REST).
                    path("desenvolvimento").
                    path("inicio").
                    path("valida").
                    queryParam("branch", numeroSol).
                    queryParam("cliente", cliente).
                    queryParam("sistema", sistema).
                    queryParam("tecnologia", tecnologia).
                    queryParam("login", login).
                    request().accept(MediaType.APPLICATION_JSON).get(String.class);
            } finally {
                client.close();
            }
            LogUtils.generate(retorno);

            RetornoForm retornoForm = JsonUtils.toObject(RetornoForm.class, retorno);
            LogUtils.generate(retornoForm.getMensagem());
            // Success is codigo 0 in the RetornoForm JSON; any other code rejects the start with
            // the server's message.
            if (retornoForm.getCodigo() != 0) {
                throw new Exception(retornoForm.getMensagem());
            }

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public void validaDescarteDesenvolvimento(Long desenvolvimentoId, String login) throws Exception {
        try {
            if (desenvolvimentoId == null) {
                throw new Exception("Número da SOL é Obrigatório");
            }
            // Login must be non-null and non-empty, unlike the start validation, which does not
            // check it.
            if (login == null || login.isEmpty()) {
                throw new Exception("Login é Obrigatório");
            }

            Client client = ClientBuilder.newClient();
            String retorno;
            try {
                // GET SERVICO_REST/desenvolvimento/descarte/valida?desenvolvimentoId=..&login=..,
                // answered with RetornoForm JSON.
                retorno = client.target(SERVICO_REST).
                    path("desenvolvimento").
                    path("descarte").
                    path("valida").
                    queryParam("desenvolvimentoId", desenvolvimentoId).
                    queryParam("login", login).
                    request().accept(MediaType.APPLICATION_JSON).get(String.class);
            } finally {
                client.close();
            }

            LogUtils.generate(retorno);

            RetornoForm retornoForm = JsonUtils.toObject(RetornoForm.class, retorno);
            LogUtils.generate(retornoForm.getMensagem());
            if (retornoForm.getCodigo() != 0) {
                throw new Exception(retornoForm.getMensagem());
            }

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Success means the server answered exactly "OK"; any other text is raised as the error
     * message, and null means no answer. The comentario is encoded as one URL path segment, so
     * a "/" or "%" in it reaches the server as typed.
     */
    public void validaSalvaDesenvolvimento(Long desenvolvimentoId, String comentario) throws Exception {
        try {
            if (desenvolvimentoId == null) {
                throw new Exception("Número da SOL é Obrigatório");
            }

            // URLEncoder applies form encoding, which turns spaces into "+", so they are switched
            // to %20 for a path: "ajuste de tela" becomes "ajuste+de+tela" and then
            // "ajuste%20de%20tela", while a literal "+" was already encoded as %2B and is left
            // alone.
            String retorno = RequestHttpUtils.postUrl(String.format(VALIDA_SALVA_DESENVOLVIMENTO, desenvolvimentoId,
                    URLEncoder.encode(comentario, StandardCharsets.UTF_8).replace("+", "%20")));
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE VALIDAÇÂO DO DESCARTE DO DESENVOLVIMENTO !");
            } else if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public void validaFinalizaDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm) throws Exception {
        try {
            if (desenvolvimentoForm == null) {
                throw new Exception("Número da SOL é Obrigatório");
            }

            // The whole form is posted to the fixed finalize-validation address and the answer is
            // read back as plain text.
            String retorno = (String) RequestHttpUtils.processaPost( new URL(VALIDA_FINALIZA_DESENVOLVIMENTO), desenvolvimentoForm, String.class);
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE VALIDAÇÂO DA FINALIZAÇÃO DO DESENVOLVIMENTO !");
            } else if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }


    public void atualizaBancoDadosInicioDesenvolvimento(Long numeroSol, String cliente, String sistema, TecnologiaType tecnologia, String login) throws Exception {
        try {
            // A numeroSol of 1 returns at once without contacting the server; the comparison
            // unboxes the Long, so numeroSol must be non-null.
            if (numeroSol == 1l)
                return;
            Client client = ClientBuilder.newClient();
            String retorno;
            try {
                // Same query parameters as validaInicioDesenvolvimento but at the
                // inicio/atualizabancodados path, with the same codigo 0 success rule.
                retorno = client.target(SERVICO_REST).
                    path("desenvolvimento").
                    path("inicio").
                    path("atualizabancodados").
                    queryParam("branch", numeroSol).
                    queryParam("cliente", cliente).
                    queryParam("sistema", sistema).
                    queryParam("tecnologia", tecnologia).
                    queryParam("login", login).
                    request().accept(MediaType.APPLICATION_JSON).get(String.class);
            } finally {
                client.close();
            }
            LogUtils.generate(retorno);

            RetornoForm retornoForm = JsonUtils.toObject(RetornoForm.class, retorno);
            LogUtils.generate(retornoForm.getMensagem());
            if (retornoForm.getCodigo() != 0) {
                throw new Exception(retornoForm.getMensagem());
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public void atualizaBancoDadosDescarteDesenvolvimento(Long desenvolvimentoId) throws Exception {
        try {
            // The id is placed into the path with %s, so a null id is sent as the text "null"; the
            // server must reply exactly "OK".
            String retorno = RequestHttpUtils.postUrl(String.format(ATUALIZA_BANCO_DADOS_DESCARTE_DESENVOLVIMENTO, desenvolvimentoId));
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE ATUALIZACAO BANCO DE DADOS DO DESCARTE DO DESENVOLVIMENTO !");
            } else if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public void atualizaBancoDadosSalvaDesenvolvimento(Long desenvolvimentoId) throws Exception {
        try {
            // Same protocol as the discard update, at the salva/atualizabancodados path.
            String retorno = RequestHttpUtils.postUrl(String.format(ATUALIZA_BANCO_DADOS_SALVA_DESENVOLVIMENTO, desenvolvimentoId));
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE ATUALIZACAO BANCO DE DADOS DO SALVAMENTO DO DESENVOLVIMENTO !");
            } else if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public void atualizaBancoDadosFinalizaDesenvolvimento(Long desenvolvimentoId) throws Exception {
        try {
            // Same protocol at the finaliza/atualizabancodados path; a null answer reports the
            // same message text as the save update.
            String retorno = RequestHttpUtils.postUrl(String.format(ATUALIZA_BANCO_DADOS_FINALIZA_DESENVOLVIMENTO, desenvolvimentoId));
            if (retorno == null) {
                throw new Exception("ERRO NO SERVIÇO DE ATUALIZACAO BANCO DE DADOS DO SALVAMENTO DO DESENVOLVIMENTO !");
            } else if (!retorno.equals("OK")) {
                throw new Exception(retorno);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public String[] sistemasAtivos() throws Exception {
        try {
            String sistema = RequestHttpUtils.postUrl(LISTA_SISTEMA);
            // The answer is a ";"-separated list: "A;B" gives {"A","B"}, trailing separators are
            // dropped by split, and an empty answer gives a single empty entry.
            String[] sistemas = sistema.split(";");
            return sistemas;

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public String[] sistemasAtivos(String cliente) throws Exception {
        try {
            // Same parsing as the no-argument overload, with the results restricted to the given
            // cliente through the path.
            String sistema = RequestHttpUtils.postUrl(String.format(LISTA_SISTEMA_CLIENTE, cliente));
            String[] sistemas = sistema.split(";");
            return sistemas;

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public String[] listaCliente() throws Exception {
        try {
            String cliente = RequestHttpUtils.getUrl(LISTA_CLIENTE);
            List<String> todos = Arrays.stream(cliente.split(";")).filter(s -> !s.equals("TODOS")).collect(Collectors.toList());
            todos.add(0, "TODOS");
            return todos.toArray(new String[0]);
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public String descricaoSol(Long numeroSol) throws IOException {
        // numeroSol must be non-null because toString is called on it; an IOException is passed on
        // unchanged, unlike the other methods, and the raw text answer is returned as is.
        return RequestHttpUtils.postUrl(String.format(DESCRICAO_SOL, numeroSol.toString()));
    }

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

            // The placeholders are formatted first and then every space in the whole URL becomes
            // "+"; the answer is read as an AplicacaoForm.
            AplicacaoForm aplicacaoForm = (AplicacaoForm) RequestHttpUtils.processaPost( new URL(String.format(APLICACAO_PESQUISA, cliente, sistema, tecnologia).replace(" ", "+")), null, AplicacaoForm.class);
            return aplicacaoForm;

        } catch (Exception ex) {
            // Every failure, including the missing-argument checks above, reaches the caller as
            // this single not-found message.
            throw new Exception("Aplicação não localizada para esse CLIENTE/SISTEMA/TECNOLOGIA");
        }
    }

    public DesenvolvimentoForm carregaUltimaSolDesenvolvimento(String login, Long numeroSol) throws Exception{
        try {
            String retorno = RequestHttpUtils.postUrl(String.format(CARREGA_ULTIMA_SOL_DESENVOLVIMENTO_PESQUISA, login, numeroSol));
            // A null answer means no earlier SOL was found and is returned as null instead of
            // raising an error.
            if (retorno == null) {
                return null;
            } else {
                DesenvolvimentoForm form = (DesenvolvimentoForm) JsonUtils.toObject(DesenvolvimentoForm.class, retorno);
                return form;
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public List<DesenvolvimentoForm> listaSolsDesenvolvimento() throws Exception {
        try {
            // The request body is built from the stored configuration credentials, not from any
            // argument, so it depends on what the configuration holds.
            AutenticacaoForm autenticacaoForm = new AutenticacaoForm();
            autenticacaoForm.setLogin(configuracaoSingleton.getLogin());
            autenticacaoForm.setSenha(configuracaoSingleton.getSenha());
            autenticacaoForm.setServidorSvn(configuracaoSingleton.getServidorSvn());
            String jsonEnvio = JsonUtils.toJson(autenticacaoForm);
            Client client = ClientBuilder.newClient();
            String jsonRetorno;
            try {
                jsonRetorno = client.
                    target(SERVICO_REST).
                    path("desenvolvimento").
                    path("sols").
                    request(MediaType.APPLICATION_JSON).
                    accept(MediaType.APPLICATION_JSON).post(Entity.json(jsonEnvio), String.class);
            } finally {
                client.close();
            }
            DesenvolvimentoListaForm desenvolvimentoListaForm = JsonUtils.toObject(DesenvolvimentoListaForm.class, jsonRetorno);
            // The server wraps the list in a DesenvolvimentoListaForm, and only the inner list is
            // returned.
            return desenvolvimentoListaForm.getLista();

        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    private List<DesenvolvimentoForm> converteJsonParaListaObjeto(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<DesenvolvimentoForm> type, so
        // Gson builds DesenvolvimentoForm elements instead of generic maps.
        List<DesenvolvimentoForm> lista = gson.fromJson(json, new TypeToken<List<DesenvolvimentoForm>>() {
        }.getType());
        return lista;
    }
}
