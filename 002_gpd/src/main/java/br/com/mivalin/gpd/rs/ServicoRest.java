/*
 * Exposes JAX-RS endpoints for login, the development lifecycle (start, discard, save and finish,
 * each with a validation call and a database update call), application, client and SOL lookups,
 * and automated packaging and versioning callbacks with their log messages. Each endpoint
 * delegates to the injected facades, managers and repository, then turns any exception into one of
 * several failure shapes: a RetornoForm problem with code -1, the exception message as plain text,
 * a null entity, or an HTTP 500 carrying the message. No request state is kept in fields; the
 * fields only hold container-injected collaborators.
 */
package br.com.mivalin.gpd.rs;

import br.com.mivalin.gpd.aceite.AceiteEntity;
import br.com.mivalin.gpd.aceite.AceiteRepository;
import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoFachada;
import br.com.mivalin.gpd.desenvolvimento.IDesenvolvimentoManager;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.empacotamento.IEmpacotamentoFachada;
import br.com.mivalin.gpd.empacotamento.IEmpacotamentoManager;
import br.com.mivalin.gpd.exception.DesenvolvimentoException;
import br.com.mivalin.gpd.exception.LoginException;
import br.com.mivalin.gpd.fachada.LoginFachada;
import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.AutenticacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoListaForm;
import br.com.mivalin.gpd.form.RetornoForm;
import br.com.mivalin.gpd.log.ILogPlanejamentoManager;
import br.com.mivalin.gpd.log.ILogVersionamentoManager;
import br.com.mivalin.gpd.planejamento.IPlanejamentoManager;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.sol.SolFachada;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.mivalin.gpd.type.PublicacaoType;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.mivalin.gpd.util.Factory;
import br.com.mivalin.gpd.versionamento.IVersionamentoFachada;
import br.com.mivalin.gpd.versionamento.VersionamentoEntity;
import br.com.jarch.util.JsonUtils;
import br.com.jarch.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Mounted at the application root, so each method path resolves relative to the JAX-RS application
 * base; JAX-RS ignores a leading slash, so paths written with and without one resolve the same
 * way.
 */
@Path("/")
public class ServicoRest {

    /**
     * Used by login and by both open-development listings to authenticate the caller before any
     * data is returned.
     */
    @Inject
    private LoginFachada loginFachada;

    @Inject
    private DesenvolvimentoFachada desenvolvimentoFachada;

    @Inject
    private IAplicacaoManager aplicacaoManager;

    @Inject
    private SolFachada solFachada;

    @Inject
    private IDesenvolvimentoManager desenvolvimentoManager;

    @Inject
    private ILogPlanejamentoManager logPlanejamentoManager;

    @Inject
    private ILogVersionamentoManager logVersionamentoManager;

    @Inject
    private IPlanejamentoManager planejamentoManager;

    @EJB
    private IEmpacotamentoFachada empacotamentoFachada;

    /**
     * Typed as AceiteRepository and used to list blocked acceptances, to block one, and to look up
     * an acceptance by id in versionamentoPacote.
     */
    @Inject
    private AceiteRepository aceiteManager;

    @Inject
    private IEmpacotamentoManager empacotamentoManager;

    @EJB
    private IVersionamentoFachada versionamentoFachada;

    @POST
    @Path("login")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public RetornoForm login(AutenticacaoForm autenticacaoForm) {
        // Any exception from efetuaLogin, including rejected credentials, is printed and converted
        // into a problem RetornoForm with code -1 and the exception message, so the HTTP status is
        // 200 on both success and failure.
        try {
            loginFachada.efetuaLogin(autenticacaoForm);
            return RetornoForm.getSucesso();
        } catch (Exception ex) {
            ex.printStackTrace();
            return RetornoForm.getProblema(-1, ex.getMessage());
        }
    }

    @GET
    @Path("/desenvolvimento/inicio/atualizabancodados")
    @Produces(MediaType.APPLICATION_JSON)
    public RetornoForm atualizaBancoDadosInicioaDesenvolvimento(@QueryParam("numeroSol") Long numeroSol,
            @QueryParam("cliente") String cliente,
            @QueryParam("sistema") String sistema,
            @QueryParam("tecnologia") TecnologiaType tecnologia,
            @QueryParam("login") String login) {
        // Receives the same query parameters as validaInicioDesenvolvimento, but passes sistema on
        // unchanged, without turning '+' into spaces. An unconvertible tecnologia value fails in
        // JAX-RS parameter conversion before this method runs.
        try {
            desenvolvimentoFachada.atualizaBancoDadosInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);
            return RetornoForm.getSucesso();
        } catch (Exception ex) {
            return RetornoForm.getProblema(-1, ex.getMessage());
        }
    }

    @POST
    @Path("/desenvolvimento/descarte/atualizabancodados/{desenvolvimentoId}")
    @Produces(MediaType.TEXT_PLAIN)
    public String atualizaBancoDadosDescarteDesenvolvimento(@PathParam("desenvolvimentoId") Long desenvolvimentoId) {
        // Plain-text protocol: the body is the literal "OK" on success and otherwise the exception
        // message, so callers must compare the body with "OK" to detect success.
        try {
            desenvolvimentoFachada.atualizaBancoDadosDescarteDesenvolvimento(desenvolvimentoId);
            return "OK";
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @POST
    @Path("/desenvolvimento/salva/atualizabancodados/{desenvolvimentoId}")
    @Produces(MediaType.TEXT_PLAIN)
    public String atualizaBancoDadosSalvaDesenvolvimento(@PathParam("desenvolvimentoId") Long desenvolvimentoId) {
        // Same "OK" or exception-message contract as the discard update, applied to the save step
        // for the given development id.
        try {
            desenvolvimentoFachada.atualizaBancoDadosSalvaDesenvolvimento(desenvolvimentoId);
            return "OK";
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @POST
    @Path("/desenvolvimento/finaliza/atualizabancodados/{desenvolvimentoId}")
    @Produces(MediaType.TEXT_PLAIN)
    public String atualizaBancoDadosFinalizaDesenvolvimento(@PathParam("desenvolvimentoId") Long desenvolvimentoId) {
        // Same "OK" or exception-message contract, applied to the finish step for the given
        // development id.
        try {
            desenvolvimentoFachada.atualizaBancoDadosFinalizaDesenvolvimento(desenvolvimentoId);
            return "OK";
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @GET
    @Path("/desenvolvimento/inicio/valida")
    @Produces(MediaType.APPLICATION_JSON)
    public RetornoForm validaInicioDesenvolvimento(@QueryParam("numeroSol") Long numeroSol,
            @QueryParam("cliente") String cliente,
            @QueryParam("sistema") String sistema,
            @QueryParam("tecnologia") TecnologiaType tecnologia,
            @QueryParam("login") String login) {
        try {
            // Replaces every '+' with a space, so "Meu+Sistema" becomes "Meu Sistema"; a literal
            // plus sign in a system name is replaced too. A null sistema throws here and is
            // returned as the -1 problem result.
            sistema = sistema.replace("+", " ");
            desenvolvimentoFachada.validaInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);
            return RetornoForm.getSucesso();
        } catch (Exception ex) {
            return RetornoForm.getProblema(-1, ex.getMessage());
        }
    }

    @GET
    @Path("/desenvolvimento/descarte/valida")
    @Produces(MediaType.APPLICATION_JSON)
    public RetornoForm validaDescarteDesenvolvimento(@QueryParam("desenvolvimentoId") Long desenvolvimentoId,
            @QueryParam("login") String login) {
        try {
            // Validation is delegated entirely to the facade; any exception it raises becomes a -1
            // problem RetornoForm carrying its message.
            desenvolvimentoFachada.validaDescarteDesenvolvimento(desenvolvimentoId, login);
            return RetornoForm.getSucesso();
        } catch (Exception ex) {
            return RetornoForm.getProblema(-1, ex.getMessage());
        }
    }

    @POST
    @Path("/desenvolvimento/salva/valida/{desenvolvimentoId}/{comentario}")
    @Produces(MediaType.TEXT_PLAIN)
    public String validaSalvaDesenvolvimento(@PathParam("desenvolvimentoId") Long desenvolvimentoId,
            @PathParam("comentario") String comentario) {
        try {
            // The comment arrives as a path segment, so it is limited to what a URL path segment
            // can carry.
            desenvolvimentoFachada.validaSalvaDesenvolvimento(desenvolvimentoId, comentario);
            return "OK";
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @POST
    @Path("/desenvolvimento/finaliza/valida")
    @Produces(MediaType.TEXT_PLAIN)
    public String validaFinalizaDesenvolvimento(InputStream dadosJsonStream) {
        // Reads the raw body line by line and joins the lines without separators; dropping line
        // breaks is harmless for JSON, where they only act as whitespace between tokens.
        StringBuilder dadosJsonBuilder = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(dadosJsonStream, StandardCharsets.UTF_8));
            String line = null;
            while ((line = in.readLine()) != null) {
                dadosJsonBuilder.append(line);
            }
            // The joined text is mapped onto DesenvolvimentoForm; malformed JSON throws, and the
            // exception message is returned as the body.
            DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) JsonUtils.fromJsonToObject(DesenvolvimentoForm.class, dadosJsonBuilder.toString());
            // The application is resolved from the form's own client, system and technology
            // fields, so the form must carry all three for the lookup to find the right
            // application.
            AplicacaoEntity aplicacaoEntity = aplicacaoManager.pesquisar(desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());
            AplicacaoForm aplicacaoForm = Factory.getAplicacaoForm(aplicacaoEntity);
            // Final validation receives both the submitted form and the application form built
            // from the database entity.
            desenvolvimentoFachada.validaFimDesenvolvimento(desenvolvimentoForm, aplicacaoForm);
            return "OK";
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @POST
    @Path("/aplicacao/pesquisa/{cliente}/{sistema}/{tecnologia}")
    @Produces(MediaType.TEXT_PLAIN)
    public String pesquisaAplicacao(@PathParam("cliente") String cliente, @PathParam("sistema") String sistema, @PathParam("tecnologia") String tecnologia) {
        try {
            // Applies the same '+'-to-space conversion as validaInicioDesenvolvimento.
            sistema = sistema.replace("+", " ");
            // tecnologia is a plain String here, so TecnologiaType.valueOf runs inside the try
            // block; an unknown name throws IllegalArgumentException, and its message is returned
            // as the body.
            AplicacaoEntity aplicacaoEntity = aplicacaoManager.pesquisar(cliente, sistema, TecnologiaType.valueOf(tecnologia));
            AplicacaoForm aplicacaoForm = Factory.getAplicacaoForm(aplicacaoEntity);
            // The result is serialized to JSON text but is declared as TEXT_PLAIN, so callers must
            // parse it themselves.
            String retorno = JsonUtils.fromObjectToJson(aplicacaoForm);
            return retorno;
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @POST
    @Path("/desenvolvimento/pesquisa/ultimasol/{login}/{numeroSol}")
    @Produces(MediaType.APPLICATION_JSON)
    public DesenvolvimentoForm pesquisaUltimaSolDesenvolvimento(@PathParam("login") String login, @PathParam("numeroSol") Long numeroSol) {
        try {
            // Looks up the development by SOL number only; the login is used just to build the
            // form.
            DesenvolvimentoEntity desenvolvimentoEntity = desenvolvimentoManager.pesquisarNumeroSol(numeroSol);
            DesenvolvimentoForm form = Factory.getDesenvolvimentoForm(desenvolvimentoEntity, login);
            return form;
        } catch (Exception ex) {
            // Every exception is swallowed and null is returned, which JAX-RS sends as an empty
            // 204 No Content response.
            return null;
        }
    }

    @POST
    @Path("/sistema/lista")
    @Produces(MediaType.TEXT_PLAIN)
    public String listaSistema() {
        try {
            List<String> listaSistema = aplicacaoManager.listaProduto();
            StringBuilder retorno = new StringBuilder();
            // Appends ';' after every entry, including the last: ["A", "B"] yields "A;B;", and an
            // empty list yields "".
            for (String sistema : listaSistema) {
                retorno.append(sistema + ";");
            }
            return retorno.toString();
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @POST
    @Path("/sistema/cliente/{sigla}")
    @Produces(MediaType.TEXT_PLAIN)
    public String listaSistema(@PathParam("sigla") String sigla) {
        try {
            // Overload that restricts the product list to one client acronym, using the same
            // trailing-separator format.
            List<String> listaSistema = aplicacaoManager.listaProduto(sigla);
            StringBuilder retorno = new StringBuilder();
            for (String sistema : listaSistema) {
                retorno.append(sistema + ";");
            }
            return retorno.toString();
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @GET
    @Path("/cliente/lista")
    @Produces(MediaType.TEXT_PLAIN)
    public String listaCliente() {
        try {
            List<String> listaCliente = aplicacaoManager.listaCliente();
            StringBuilder retorno = new StringBuilder();
            // Client names use the same ';'-terminated format, e.g. ["X"] yields "X;".
            for (String cliente : listaCliente) {
                retorno.append(cliente + ";");
            }
            return retorno.toString();
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @POST
    @Path("/sol/descricao/{numeroSol}")
    @Produces(MediaType.TEXT_PLAIN)
    public String descricaoSol(@PathParam("numeroSol") Long numeroSol) {
        try {
            // Null and zero are both rejected. The LoginException only carries the message; the
            // catch below returns that message as the body.
            if (numeroSol == null || numeroSol.equals(0L)) {
                throw new LoginException("Número SOL obrigatório");
            }
            return solFachada.descricaoSol(numeroSol);
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    @Path("/desenvolvimento/solsNovo")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public List<DesenvolvimentoForm> listaDesenvolvimentoAbertoNovo(AutenticacaoForm autenticacaoForm) throws DesenvolvimentoException {
        // A missing or empty login skips straight to the final throw. Unlike the other endpoints,
        // these exceptions propagate to the JAX-RS runtime instead of being converted into a body.
        if (autenticacaoForm.getLogin() != null && !autenticacaoForm.getLogin().isEmpty()) {
            try {
                loginFachada.efetuaLogin(autenticacaoForm);
            } catch (Exception ex) {
                // An authentication failure is rethrown as DesenvolvimentoException, keeping only
                // its message.
                throw new DesenvolvimentoException(ex.getMessage());
            }
            Set<DesenvolvimentoEntity> sols = desenvolvimentoManager.listaAberto(autenticacaoForm.getLogin());
            List<DesenvolvimentoForm> listaDesenvolvimento = new ArrayList<>();
            for (DesenvolvimentoEntity e : sols) {
                // One SOL description lookup is made per open development, so the number of calls
                // grows with the size of the set.
                String descricaoSol = solFachada.descricaoSol(e.getNumeroSol());
                DesenvolvimentoForm desenvolvimentoForm = Factory.getDesenvolvimentoForm(e, autenticacaoForm.getLogin());
                // Newlines in the description become spaces, so each description travels as a
                // single line.
                desenvolvimentoForm.setDescricaoSol(descricaoSol.replaceAll("\n", " "));
                desenvolvimentoForm.setLogin(autenticacaoForm.getLogin());
                // The caller's login and senha are copied back into every returned form.
                desenvolvimentoForm.setSenha(autenticacaoForm.getSenha());
                listaDesenvolvimento.add(desenvolvimentoForm);
            }
            return listaDesenvolvimento;
        }
        throw new DesenvolvimentoException("Login obrigatório");
    }

    @Path("/desenvolvimento/sols")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public DesenvolvimentoListaForm listaDesenvolvimentoAberto(AutenticacaoForm autenticacaoForm) throws DesenvolvimentoException {
        // Same authentication and assembly as listaDesenvolvimentoAbertoNovo, but results are
        // collected through DesenvolvimentoListaForm.adiciona instead of a bare list.
        if (autenticacaoForm.getLogin() != null && !autenticacaoForm.getLogin().isEmpty()) {
            try {
                loginFachada.efetuaLogin(autenticacaoForm);
            } catch (Exception ex) {
                throw new DesenvolvimentoException(ex.getMessage());
            }
            Set<DesenvolvimentoEntity> sols = desenvolvimentoManager.listaAberto(autenticacaoForm.getLogin());
            DesenvolvimentoListaForm desenvolvimentoListaForm = new DesenvolvimentoListaForm();
            for (DesenvolvimentoEntity e : sols) {
                String descricaoSol = solFachada.descricaoSol(e.getNumeroSol());
                DesenvolvimentoForm desenvolvimentoForm = Factory.getDesenvolvimentoForm(e, autenticacaoForm.getLogin());
                desenvolvimentoForm.setDescricaoSol(descricaoSol.replaceAll("\n", " "));
                desenvolvimentoForm.setLogin(autenticacaoForm.getLogin());
                desenvolvimentoForm.setSenha(autenticacaoForm.getSenha());
                desenvolvimentoListaForm.adiciona(desenvolvimentoForm);
            }
            return desenvolvimentoListaForm;
        }
        throw new DesenvolvimentoException("Login obrigatório");
    }

    @Path("empacotamentoAutomatico/{idGpd}/{tipoGpd}/{ambiente}")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response empacotamentoAutomatico(@PathParam("idGpd") Long idGpd,
            @PathParam("tipoGpd") String tipoGpd,
            @PathParam("ambiente") String ambienteStr) {
        try {
            System.out.println("idGpd:" + idGpd);
            System.out.println("tipoGpd:" + tipoGpd);
            System.out.println("ambiente:" + ambienteStr);

            // Converted before any lookup, so an unknown ambiente name throws
            // IllegalArgumentException and yields a 500 with its message before anything is
            // written.
            AmbienteType ambiente = AmbienteType.valueOf(ambienteStr);
            PlanejamentoEntity planejamentoEntity = planejamentoManager.pesquisar(idGpd);
            // && binds tighter than ||, so this reads (tipoGpd non-null and not
            // "MERGE_PUBLICACAO") or ambiente is NENHUM. Examples: "PUBLICACAO" with a real
            // environment records the packaging and blocks the acceptance; any tipoGpd with NENHUM
            // records the packaging only; "MERGE_PUBLICACAO" with a real environment takes the
            // else branch.
            if (tipoGpd != null && !tipoGpd.equals("MERGE_PUBLICACAO") || ambiente.equals(AmbienteType.NENHUM)) {
                if (tipoGpd.equals("PUBLICACAO") || ambiente.equals(AmbienteType.NENHUM)) {
                    // The user taken from this plan's log is recorded as the author of the
                    // packaging and of the acceptance block.
                    UsuarioEntity usuarioEntity = logPlanejamentoManager.retornaUsuario(idGpd);
                    empacotamentoFachada.gravaEmpacotamento(planejamentoEntity, usuarioEntity);
                    if (!ambiente.equals(AmbienteType.NENHUM)) {
                        // Only the first packaging found for the plan's application and version is
                        // used for the block check.
                        List<EmpacotamentoEntity> listaEmpacotamento = empacotamentoManager.pesquisar(planejamentoEntity.getAplicacaoEntity().getId(), planejamentoEntity.getVersao());
                        EmpacotamentoEntity empacotamentoEntity = listaEmpacotamento.stream().findFirst().orElse(null);

                        // Matches blocked acceptances on both application entity equality and
                        // version equality.
                        boolean encontrado = aceiteManager.listaBloqueado()
                                .stream()
                                .anyMatch(aceiteEntity -> aceiteEntity.getAplicacaoEntity().equals(empacotamentoEntity.getAplicacaoEntity())
                                && aceiteEntity.getVersao().equals(empacotamentoEntity.getVersao()));

                        // Bloqueia o aceite apenas se a versão ainda não estiver bloqueada
                        if (!encontrado) {
                            aceiteManager.bloquear(empacotamentoEntity, usuarioEntity.getLogin(), ambiente);
                        }
                    }
                }
            } else {
                // A merge publication in a real environment records no packaging here; it only
                // triggers publication by plan id.
                empacotamentoFachada.chamaJenkinsPublicacao(planejamentoEntity.getId(), ambiente);
            }
            // Also reached when tipoGpd is neither "PUBLICACAO" nor "MERGE_PUBLICACAO" and
            // ambiente is not NENHUM, in which case nothing is done and 200 is still returned.
            return Response.status(Response.Status.OK).build();
        } catch (Exception ex) {
            LogUtils.generate(ex);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
        }
    }

    @Path("versionamentoAutomatico/{idGpd}/{tipoGpd}/{tag}")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response versionamentoAutomatico(@PathParam("idGpd") Long idGpd,
            @PathParam("tipoGpd") String tipoGpd,
            @PathParam("tag") String tag) {
        try {
            System.out.println("idGpd:" + idGpd);
            // Only the exact name INDIVIDUAL selects individual versioning; any other value,
            // including null, is treated as a package.
            if (tipoGpd != null && tipoGpd.equals(PublicacaoType.INDIVIDUAL.name())) {
                versionamentoIndividual(idGpd, tag);
            } else {
                versionamentoPacote(idGpd, tag);
            }
            return Response.status(Response.Status.OK).build();
        } catch (Exception ex) {
            LogUtils.generate(ex);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
        }
    }

    private void versionamentoIndividual(final Long idGpd, final String tag) {
        // Here idGpd is read as a development id, both for the log user lookup and for find.
        UsuarioEntity usuarioEntity = logVersionamentoManager.retornaUsuarioIndividual(idGpd);
        DesenvolvimentoEntity desenvolvimentoEntity = desenvolvimentoManager.find(idGpd);
        // The start call must come first because the finish call needs the id of the record it
        // returns; the development id is passed and the packaging id is left null.
        VersionamentoEntity versionamentoEntity = versionamentoFachada.atualizacaoBancoDadosInicioVersionamento(usuarioEntity.getLogin(), PublicacaoType.INDIVIDUAL, desenvolvimentoEntity.getId(), null);
        // The tag is set on the returned entity and also passed explicitly to the finish call,
        // together with the application's package name.
        versionamentoEntity.setTag(tag);
        versionamentoFachada.atualizacaoBancoDadosFimVersionamento(PublicacaoType.INDIVIDUAL, versionamentoEntity.getId(), tag, desenvolvimentoEntity.getAplicacaoEntity().getNomePacote(), null);

    }

    private void versionamentoPacote(final Long idGpd, final String tag) {
        // Here idGpd is read as an acceptance id, and its application and version select the
        // packagings to version.
        UsuarioEntity usuarioEntity = logVersionamentoManager.retornaUsuarioPacote(idGpd);
        AceiteEntity aceiteEntity = aceiteManager.find(idGpd);
        List<EmpacotamentoEntity> listaEmpacotamento = empacotamentoManager.pesquisar(aceiteEntity.getAplicacaoEntity().getId(), aceiteEntity.getVersao());
        // Each packaging of that application and version gets its own start/finish pair with the
        // same tag; an empty list versions nothing but still returns 200.
        for (EmpacotamentoEntity empacotamentoEntity : listaEmpacotamento) {
            VersionamentoEntity versionamentoEntity = versionamentoFachada.atualizacaoBancoDadosInicioVersionamento(usuarioEntity.getLogin(), PublicacaoType.PACOTE, null, empacotamentoEntity.getId());
            versionamentoEntity.setTag(tag);
            versionamentoFachada.atualizacaoBancoDadosFimVersionamento(PublicacaoType.PACOTE, versionamentoEntity.getId(), tag, empacotamentoEntity.getAplicacaoEntity().getNomePacote(), null);
        }
    }

    @Path("logEmpacotamentoAutomatico/{idGpd}")
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    public Response logEmpacotamentoJenkins(@PathParam("idGpd") Long idGpd, String json) {
        try {
            // Try-with-resources closes the reader whether parsing succeeds or fails; invalid JSON
            // throws and is reported as a 500.
            try (JsonReader jsonReader = Json.createReader(new StringReader(json))) {
                JsonObject jsonObject = jsonReader.readObject();
                // getString throws when "mensagem" is absent or is not a JSON string, so that
                // field is required.
                String mensagem = jsonObject.getString("mensagem");
                // Each message is timestamped with the server's current time on arrival, not with
                // a time supplied by the caller.
                logPlanejamentoManager.incluir(idGpd, new Date(), mensagem);
                return Response.status(Response.Status.OK).build();
            }
        } catch (Exception ex) {
            LogUtils.generate(ex);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
        }
    }

    @Path("logVersionamentoAutomatico/{idGpd}/{tipoGpd}")
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    public Response logVersionamentoJenkins(@PathParam("idGpd") Long idGpd,
            @PathParam("tipoGpd") String tipoGpd,
            String json) {
        try {
            try (JsonReader jsonReader = Json.createReader(new StringReader(json))) {
                JsonObject jsonObject = jsonReader.readObject();
                String mensagem = jsonObject.getString("mensagem");
                // INDIVIDUAL messages are logged against a development and any other type against
                // a package, mirroring the branch in versionamentoAutomatico.
                if (tipoGpd.equals(PublicacaoType.INDIVIDUAL.name())) {
                    logVersionamentoManager.incluiIndividual(idGpd, new Date(), mensagem);
                } else {
                    logVersionamentoManager.incluiPacote(idGpd, new Date(), mensagem);
                }
                return Response.status(Response.Status.OK).build();
            }
        } catch (Exception ex) {
            LogUtils.generate(ex);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
        }
    }
}
