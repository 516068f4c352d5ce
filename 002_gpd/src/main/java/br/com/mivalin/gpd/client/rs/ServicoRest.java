/*
 * Exposes the HTTP endpoints through which a client tool and build jobs validate and record steps
 * of a development item, look up clients and systems, list a user's open items, and trigger or log
 * packaging and versioning. Each endpoint hands its work to the three injected services or to
 * repositories and services reached through getInstance(), and keeps no mutable state of its own.
 * Failures are reported in one of three ways: as a RetornoForm problem with code -1, as the
 * exception message in a plain-text body, or as a 500 Response. Plain-text endpoints signal
 * success with the literal body "OK".
 */
package br.com.mivalin.gpd.client.rs;

import br.com.mivalin.gpd.client.aceite.AceiteEntity;
import br.com.mivalin.gpd.client.aceite.AceiteRepository;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoRepository;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoService;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoRepository;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoService;
import br.com.mivalin.gpd.client.exception.DesenvolvimentoException;
import br.com.mivalin.gpd.client.exception.LoginException;
import br.com.mivalin.gpd.client.fachada.LoginService;
import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.AutenticacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoListaForm;
import br.com.mivalin.gpd.client.form.RetornoForm;
import br.com.mivalin.gpd.client.log.LogPlanejamentoRepository;
import br.com.mivalin.gpd.client.log.LogVersionamentoRepository;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoRepository;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.sol.SolService;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.util.Factory;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.mivalin.gpd.client.versionamento.VersionamentoService;
import br.com.jarch.util.JsonUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.StringUtils;

import jakarta.inject.Inject;
import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Mapped at the root, so each method path is relative to the application root; JAX-RS ignores a
 * leading slash, so "login" and "/desenvolvimento/..." resolve the same way.
 */
@Path("/")
public class ServicoRest {

	/**
	 * CDI injects the three service fields; every other collaborator in this class is reached
	 * through a static getInstance() call.
	 */
	@Inject
	private LoginService loginService;

	@Inject
	private DesenvolvimentoService desenvolvimentoService;

	@Inject
	private SolService solService;

	@POST
	@Path("login")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public RetornoForm login(AutenticacaoForm autenticacaoForm) {
		// A failed login does not change the HTTP status: the response is still a normal entity, a
		// RetornoForm problem with code -1 and the exception message.
		try {
			loginService.efetuaLogin(autenticacaoForm);
			return RetornoForm.getSucesso();
		} catch (Exception ex) {
			// Only this endpoint also prints the stack trace to standard error; the other
			// RetornoForm endpoints return the message alone.
			ex.printStackTrace();
			return RetornoForm.getProblema(-1, ex.getMessage());
		}
	}

	@GET
	@Path("/desenvolvimento/inicio/atualizabancodados")
	@Produces(MediaType.APPLICATION_JSON)
	public RetornoForm atualizaBancoDadosInicioaDesenvolvimento(@QueryParam("branch") final String branch,
			@QueryParam("cliente") final String cliente, @QueryParam("sistema") final String sistema,
			@QueryParam("tecnologia") final TecnologiaType tecnologia, @QueryParam("login") final String login) {
		// Reports success or failure inside the RetornoForm body; any exception from the service
		// becomes code -1 with its message.
		try {
			desenvolvimentoService.atualizaBancoDadosInicioDesenvolvimento(branch, cliente, sistema, tecnologia,
					login);
			return RetornoForm.getSucesso();
		} catch (Exception ex) {
			return RetornoForm.getProblema(-1, ex.getMessage());
		}
	}

	@POST
	@Path("/desenvolvimento/descarte/atualizabancodados/{desenvolvimentoId}")
	@Produces(MediaType.TEXT_PLAIN)
	public String atualizaBancoDadosDescarteDesenvolvimento(
			@PathParam("desenvolvimentoId") final Long desenvolvimentoId) {
		// Callers must compare the body with "OK". If an exception has a null message, the method
		// returns null, which JAX-RS sends as an empty 204 response.
		try {
			desenvolvimentoService.atualizaBancoDadosDescarteDesenvolvimento(desenvolvimentoId);
			return "OK";
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	@POST
	@Path("/desenvolvimento/salva/atualizabancodados/{desenvolvimentoId}")
	@Produces(MediaType.TEXT_PLAIN)
	public String atualizaBancoDadosSalvaDesenvolvimento(
			@PathParam("desenvolvimentoId") final Long desenvolvimentoId) {
		try {
			desenvolvimentoService.atualizaBancoDadosSalvaDesenvolvimento(desenvolvimentoId);
			return "OK";
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	@POST
	@Path("/desenvolvimento/finaliza/atualizabancodados/{desenvolvimentoId}")
	@Produces(MediaType.TEXT_PLAIN)
	public String atualizaBancoDadosFinalizaDesenvolvimento(
			@PathParam("desenvolvimentoId") final Long desenvolvimentoId) {
		try {
			desenvolvimentoService.atualizaBancoDadosFinalizaDesenvolvimento(desenvolvimentoId);
			return "OK";
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	@GET
	@Path("/desenvolvimento/inicio/valida")
	@Produces(MediaType.APPLICATION_JSON)
	public RetornoForm validaInicioDesenvolvimento(@QueryParam("branch") final String branch,
			@QueryParam("cliente") final String cliente, @QueryParam("sistema") String sistema,
			@QueryParam("tecnologia") final TecnologiaType tecnologia, @QueryParam("login") final String login) {
		try {
			// Turns any literal '+' left in the system name into a space, so "Meu+Sistema" becomes
			// "Meu Sistema". A missing sistema parameter raises a NullPointerException here, which
			// is returned as a -1 problem.
			sistema = sistema.replace("+", " ");
			desenvolvimentoService.validaInicioDesenvolvimento(branch, cliente, sistema, tecnologia, login);
			return RetornoForm.getSucesso();
		} catch (Exception ex) {
			return RetornoForm.getProblema(-1, ex.getMessage());
		}
	}

	@GET
	@Path("/desenvolvimento/descarte/valida")
	@Produces(MediaType.APPLICATION_JSON)
	public RetornoForm validaDescarteDesenvolvimento(@QueryParam("desenvolvimentoId") final Long desenvolvimentoId,
			@QueryParam("login") final String login) {
		try {
			desenvolvimentoService.validaDescarteDesenvolvimento(desenvolvimentoId, login);
			return RetornoForm.getSucesso();
		} catch (Exception ex) {
			return RetornoForm.getProblema(-1, ex.getMessage());
		}
	}

	/**
	 * The comment text travels as a path segment, so it has to be URL-encoded by the caller and
	 * cannot carry an unescaped '/'.
	 */
	@POST
	@Path("/desenvolvimento/salva/valida/{desenvolvimentoId}/{comentario}")
	@Produces(MediaType.TEXT_PLAIN)
	public String validaSalvaDesenvolvimento(@PathParam("desenvolvimentoId") final Long desenvolvimentoId,
			@PathParam("comentario") final String comentario) {
		try {
			desenvolvimentoService.validaSalvaDesenvolvimento(desenvolvimentoId, comentario);
			return "OK";
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	@POST
	@Path("/desenvolvimento/finaliza/valida")
	@Produces(MediaType.TEXT_PLAIN)
	public String validaFinalizaDesenvolvimento(final InputStream dadosJsonStream) {
		// Reads the whole body line by line and joins the lines without separators. This is
		// harmless for JSON, where line breaks are only whitespace outside strings. The reader
		// uses the platform default charset.
		final StringBuilder dadosJsonBuilder = new StringBuilder();
		try {
			final BufferedReader in = new BufferedReader(new InputStreamReader(dadosJsonStream));
			String line = null;
			while ((line = in.readLine()) != null) {
				dadosJsonBuilder.append(line);
			}
			final DesenvolvimentoForm desenvolvimentoForm = JsonUtils.toObject(DesenvolvimentoForm.class,
					dadosJsonBuilder.toString());
			// Finds the system from the client, system name and technology in the posted form,
			// then turns it into the AplicacaoForm that the end-of-development validation checks
			// the form against.
			final SistemaEntity sistemaEntity = SistemaRepository.getInstance().pesquisar(desenvolvimentoForm.getCliente(),
					desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());

			final AplicacaoForm aplicacaoForm = Factory.getAplicacaoForm(sistemaEntity);
			desenvolvimentoService.validaFimDesenvolvimento(desenvolvimentoForm, aplicacaoForm);
			return "OK";
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	@POST
	@Path("/aplicacao/pesquisa/{cliente}/{sistema}/{tecnologia}")
	@Produces(MediaType.TEXT_PLAIN)
	public String pesquisaAplicacao(@PathParam("cliente") final String cliente,
			@PathParam("sistema") String sistema, @PathParam("tecnologia") final String tecnologia) {
		try {
			// Applies the same '+' to space replacement as the query-parameter validation.
			// TecnologiaType.valueOf throws for an unknown name, and that message is returned as
			// the body.
			sistema = sistema.replace("+", " ");
			final SistemaEntity sistemaEntity = SistemaRepository.getInstance().pesquisar(
					cliente, sistema, TecnologiaType
							.valueOf(tecnologia));

			final AplicacaoForm aplicacaoForm = Factory.getAplicacaoForm(sistemaEntity);
			// The body is JSON text serialized by hand, even though the declared media type is
			// text/plain.
			final String retorno = JsonUtils.toJson(aplicacaoForm);
			return retorno;
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	@POST
	@Path("/desenvolvimento/pesquisa/ultimasol/{login}/{branch}")
	@Produces(MediaType.APPLICATION_JSON)
	public DesenvolvimentoForm pesquisaUltimaSolDesenvolvimento(@PathParam("login") final String login, @PathParam("branch") String branch) {
		try {
			// Looks the item up by branch only; login is used just to build the form. Any
			// exception yields null, which JAX-RS sends as an empty 204 response.
			final DesenvolvimentoEntity desenvolvimentoEntity = DesenvolvimentoRepository.getInstance().pesquisaBranch(branch);
			final DesenvolvimentoForm form = Factory.getDesenvolvimentoForm(desenvolvimentoEntity, login);
			return form;
		} catch (Exception ex) {
			return null;
		}
	}

	@POST
	@Path("/sistema/lista")
	@Produces(MediaType.TEXT_PLAIN)
	public String listaSistema() {
		try {
			// Each name is followed by ';', so the output keeps a trailing separator: ["A","B"]
			// gives "A;B;" and an empty list gives "".
			final List<String> listaSistema = SistemaRepository.getInstance().listaSistema();

			final StringBuilder retorno = new StringBuilder();
			for (final String sistema : listaSistema) {
				retorno.append(sistema + ";");
			}
			return retorno.toString();
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	@POST
	@Path("/sistemas/ativos")
	@Produces(MediaType.TEXT_PLAIN)
	public String sistemasAtivos() {
		// Differs from listaSistema: the names are deduplicated and sorted, there is no trailing
		// separator, and there is no try/catch, so errors reach the JAX-RS runtime. For example,
		// ["B","A","B"] gives "A;B".
		return SistemaRepository.getInstance().ativos().stream().map(SistemaEntity::getSistema).distinct().sorted().collect(Collectors.joining(";"));
	}

	/**
	 * Overload that lists only the systems for the given client abbreviation, in the same "name;"
	 * format.
	 */
	@POST
	@Path("/sistema/cliente/{sigla}")
	@Produces(MediaType.TEXT_PLAIN)
	public String listaSistema(@PathParam("sigla") final String sigla) {
		try {
			List<String> listaSistema = SistemaRepository.getInstance().listaSistema(sigla);
			final StringBuilder retorno = new StringBuilder();
			for (final String sistema : listaSistema) {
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
			final List<String> listaCliente = SistemaRepository.getInstance().listaCliente();
			final StringBuilder retorno = new StringBuilder();
			for (final String cliente : listaCliente) {
				retorno.append(cliente + ";");
			}
			return retorno.toString();
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}

	@POST
	@Path("/sol/descricao/{branch}")
	@Produces(MediaType.TEXT_PLAIN)
	public String descricaoSol(@PathParam("branch") String branch) {
		try {
			// A blank branch is rejected before any lookup. The LoginException message is returned
			// as the plain-text body, like any other failure.
			if (StringUtils.isNullOrEmpty(branch)) {
				throw new LoginException("Task/Branch de preenchimento obrigatório");
			}
			return solService.descricaoBranch(branch);
		} catch (Exception ex) {
			return ex.getMessage();
		}
	}
	
	@Path("/desenvolvimento/solsNovo")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public List<DesenvolvimentoForm> listaDesenvolvimentoAbertoNovo(final AutenticacaoForm autenticacaoForm) throws DesenvolvimentoException {
		// Login is checked before authentication. Both the check and any authentication failure
		// are thrown as DesenvolvimentoException instead of being returned in a body.
		if (autenticacaoForm.getLogin() == null || autenticacaoForm.getLogin().isEmpty()) {
			throw new DesenvolvimentoException("Login obrigatório");
		}
		try {
			loginService.efetuaLogin(autenticacaoForm);
		} catch (Exception ex) {
			throw new DesenvolvimentoException(ex.getMessage());
		}

		// For each open item of this login, fetches the description by its SOL number and flattens
		// newlines into spaces. The request's login and password are then copied into every form.
		// The list order follows the iteration order of the repository's Set.
		final Set<DesenvolvimentoEntity> sols = DesenvolvimentoRepository.getInstance().listaAberto(autenticacaoForm.getLogin());
		final List<DesenvolvimentoForm> listaDesenvolvimento = new ArrayList<>();
		DesenvolvimentoForm desenvolvimentoForm;
		for (final DesenvolvimentoEntity e : sols) {
			final String descricaoSol = solService.descricaoBranch(e.getNumeroSol().toString());
			desenvolvimentoForm = Factory.getDesenvolvimentoForm(e, autenticacaoForm.getLogin());
			desenvolvimentoForm.setDescricaoSol(descricaoSol.replaceAll("\n", " "));
			desenvolvimentoForm.setLogin(autenticacaoForm.getLogin());
			desenvolvimentoForm.setSenha(autenticacaoForm.getSenha());
			listaDesenvolvimento.add(desenvolvimentoForm);
		}
		return listaDesenvolvimento;		
	}

	@Path("/desenvolvimento/sols")
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public DesenvolvimentoListaForm listaDesenvolvimentoAberto(final AutenticacaoForm autenticacaoForm) throws DesenvolvimentoException {
		// Same authentication and per-item assembly as listaDesenvolvimentoAbertoNovo, but the
		// forms are collected into a DesenvolvimentoListaForm instead of a plain list.
		if (autenticacaoForm.getLogin() == null || autenticacaoForm.getLogin().isEmpty()) {
			throw new DesenvolvimentoException("Login obrigatório");
		}
		try {
			loginService.efetuaLogin(autenticacaoForm);
		} catch (Exception ex) {
			throw new DesenvolvimentoException(ex.getMessage());
		}

		final Set<DesenvolvimentoEntity> branchs = DesenvolvimentoRepository.getInstance().listaAberto(
				autenticacaoForm.getLogin());
		final DesenvolvimentoListaForm desenvolvimentoListaForm = new DesenvolvimentoListaForm();
		DesenvolvimentoForm desenvolvimentoForm;
		for (final DesenvolvimentoEntity e : branchs) {
			final String descricaoSol = solService.descricaoBranch(e.getNumeroSol().toString());
			desenvolvimentoForm = Factory.getDesenvolvimentoForm(e, autenticacaoForm.getLogin());
			desenvolvimentoForm.setDescricaoSol(descricaoSol.replaceAll("\n", " "));
			desenvolvimentoForm.setLogin(autenticacaoForm.getLogin());
			desenvolvimentoForm.setSenha(autenticacaoForm.getSenha());
			desenvolvimentoListaForm.adiciona(desenvolvimentoForm);
		}
		return desenvolvimentoListaForm;
	}

	@Path("empacotamentoAutomatico/{idGpd}/{tipoGpd}/{ambiente}")
	@POST
	@Produces("application/json")
	public Response empacotamentoAutomatico(@PathParam("idGpd") Long idGpd,
			@PathParam("tipoGpd") String tipoGpd,
			@PathParam("ambiente") String ambienteStr) {
		try {
			System.out.println("idGpd:" + idGpd);
			System.out.println("tipoGpd:" + tipoGpd);
			System.out.println("ambiente:" + ambienteStr);
			// An unknown environment name makes valueOf throw, which becomes a 500 response with
			// the message.
			AmbienteType ambiente = AmbienteType.valueOf(ambienteStr);
			PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().pesquisar(idGpd);
			// The branch is chosen from tipoGpd and the environment. "MERGE_PUBLICACAO" (or a null
			// type) with a real environment triggers the Jenkins publication. Any type other than
			// "PUBLICACAO" with a real environment does nothing and still returns 200.
			// "PUBLICACAO", or the environment NENHUM, records the packaging. Example:
			// "PUBLICACAO" with NENHUM only records the packaging.
			if ((tipoGpd == null || tipoGpd.equals("MERGE_PUBLICACAO")) && !ambiente.equals(AmbienteType.NENHUM)) {
				EmpacotamentoService.getInstance().chamaJenkinsPublicacao(planejamentoEntity.getId(), ambiente);
			} else if (!tipoGpd.equals("PUBLICACAO") && !ambiente.equals(AmbienteType.NENHUM)) {
				
			} else {
				// The user returned for this planning entry is recorded as the author of the
				// packaging and, if a block is created, of the acceptance block.
				UsuarioEntity usuarioEntity = LogPlanejamentoRepository.getInstance().retornaUsuario(idGpd);
				EmpacotamentoService.getInstance().gravaEmpacotamento(planejamentoEntity, usuarioEntity);
				if (!ambiente.equals(AmbienteType.NENHUM)) {
					List<EmpacotamentoEntity> listaEmpacotamento = EmpacotamentoRepository.getInstance().pesquisar(planejamentoEntity.getSistemaEntity().getId(), planejamentoEntity.getVersao());
					// Takes the first packaging for the planning's system and version. A block is
					// added only when no blocked acceptance already has the same system and
					// version, so repeated calls do not create duplicate blocks.
					EmpacotamentoEntity empacotamentoEntity = listaEmpacotamento.stream().findFirst().orElse(null);
					boolean encontrado = AceiteRepository.getInstance().listaBloqueado().stream().anyMatch(aceiteEntity -> 
		       			aceiteEntity.getSistemaEntity().equals(empacotamentoEntity.getSistemaEntity()) &&
		       			aceiteEntity.getVersao().equals(empacotamentoEntity.getVersao()));
					if(!encontrado) {
						AceiteRepository.getInstance().bloquear(empacotamentoEntity, usuarioEntity.getLogin(), ambiente);
					}
				}
			}
			return Response.status(Response.Status.OK).build();
		} catch (Exception ex) {
			// Exceptions are logged through LogUtils and answered with 500 and the exception
			// message as the entity.
			LogUtils.generate(ex);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
		}
	}

	@Path("versionamentoAutomatico/{idGpd}/{tipoGpd}/{tag}")
	@POST
	@Produces("application/json")
	public Response versionamentoAutomatico(@PathParam("idGpd") Long idGpd,
			@PathParam("tipoGpd") String tipoGpd,
			@PathParam("tag") String tag) {
		try {
			System.out.println("idGpd:" + idGpd);
			// Only the exact name "INDIVIDUAL" selects individual versioning; any other value,
			// null included, is handled as a package.
			if (tipoGpd != null && tipoGpd.equals(PublicacaoType.INDIVIDUAL.name())) {
				this.versionamentoIndividual(idGpd, tag);
			} else {
				this.versionamentoPacote(idGpd, tag);
			}
			return Response.status(Response.Status.OK).build();
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
		}
	}
	
	/**
	 * Here idGpd is a development id. The start call creates the versioning record, and its id is
	 * then needed by the finish call, so the two calls must stay in this order. The finish call
	 * also receives the tag and the system's package name.
	 */
	private void versionamentoIndividual(Long idGpd, String tag) {
		UsuarioEntity usuarioEntity = LogVersionamentoRepository.getInstance().retornaUsuarioIndividual(idGpd);
		DesenvolvimentoEntity desenvolvimentoEntity = DesenvolvimentoRepository.getInstance().find(idGpd);
		VersionamentoEntity versionamentoEntity = VersionamentoService.getInstance().atualizacaoBancoDadosInicioVersionamento(
				usuarioEntity.getLogin(), PublicacaoType.INDIVIDUAL, desenvolvimentoEntity
				.getId(), null);
		versionamentoEntity.setTag(tag);
		VersionamentoService.getInstance().atualizacaoBancoDadosFimVersionamento(PublicacaoType.INDIVIDUAL, versionamentoEntity.getId(), tag,
				desenvolvimentoEntity.getSistemaEntity().getNomePacote(), null);
	}
	
	/**
	 * Here idGpd is an acceptance id. One versioning record is opened and closed with the tag for
	 * each packaging of the acceptance's system and version. An empty list records nothing.
	 */
	private void versionamentoPacote(Long idGpd, String tag) {
		UsuarioEntity usuarioEntity = LogVersionamentoRepository.getInstance().retornaUsuarioPacote(idGpd);
		AceiteEntity aceiteEntity = AceiteRepository.getInstance().find(idGpd);
		List<EmpacotamentoEntity> listaEmpacotamento = EmpacotamentoRepository.getInstance().pesquisar(aceiteEntity.getSistemaEntity().getId(), aceiteEntity.getVersao());
		for (EmpacotamentoEntity empacotamentoEntity : listaEmpacotamento) {
			VersionamentoEntity versionamentoEntity = VersionamentoService.getInstance().atualizacaoBancoDadosInicioVersionamento(
					usuarioEntity.getLogin(), PublicacaoType.PACOTE, null, empacotamentoEntity.getId());
			versionamentoEntity.setTag(tag);
			VersionamentoService.getInstance().atualizacaoBancoDadosFimVersionamento(PublicacaoType.PACOTE, versionamentoEntity.getId(), tag, empacotamentoEntity.getSistemaEntity().getNomePacote(), null);
		}
	}
	
	@Path("logEmpacotamentoAutomatico/{idGpd}")
	@PUT
	@Produces("application/json")
	public Response logEmpacotamentoJenkins(@PathParam("idGpd") Long idGpd, String json) {
		try {
		     // The body must be a JSON object with a string "mensagem". If that key is missing,
		     // getString throws, and so does a non-string value; either becomes a 500. The log
		     // entry is stamped with the server's current time.
		     try (JsonReader jsonReader = Json.createReader(new StringReader(json))) {
			     JsonObject jsonObject = jsonReader.readObject();
			     String mensagem = jsonObject.getString("mensagem");
				 LogPlanejamentoRepository.getInstance().incluir(idGpd, new Date(), mensagem);
				 return Response.status(Response.Status.OK).build();
		     }
			
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
		}
	}
	
	@Path("logVersionamentoAutomatico/{idGpd}/{tipoGpd}")
	@PUT
	@Produces("application/json")
	public Response logVersionamentoJenkins(@PathParam("idGpd") Long idGpd,
			@PathParam("tipoGpd") String tipoGpd, String json) {
		try {
		     try (JsonReader jsonReader = Json.createReader(new StringReader(json))) {
			     JsonObject jsonObject = jsonReader.readObject();
			     String mensagem = jsonObject.getString("mensagem");
			     // tipoGpd always comes from the path, so it is never null here. Only "INDIVIDUAL"
			     // writes to the individual log; every other value writes to the package log.
			     if (tipoGpd.equals(PublicacaoType.INDIVIDUAL.name())) {
			    	 LogVersionamentoRepository.getInstance().incluiIndividual(idGpd, new Date(), mensagem);
			     } else {
			    	 LogVersionamentoRepository.getInstance().incluiPacote(idGpd, new Date(), mensagem);
			     }
				 return Response.status(Response.Status.OK).build();
		     }
			
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
		}
	}
}
