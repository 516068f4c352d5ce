/*
 * Coordinates the lifecycle of a development SOL: start, discard, save and finish. Each public
 * operation first runs its validation, then calls DesenvolvimentoSvn, and only then updates the
 * database through the manager. If validation or the SVN step throws, no database change is made.
 * The SVN server address is read once after injection, and the injected SVN login and password are
 * shared by the start and save paths. Before a start, the facade also asks the quality,
 * homologation and acceptance components whether the SOL is blocked there. Most failures are
 * rethrown as DesenvolvimentoException, carrying over only the message text.
 */
package br.com.mivalin.gpd.desenvolvimento;

import br.com.mivalin.gpd.aceite.AceiteRepository;
import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.exception.DesenvolvimentoException;
import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.homologacao.IHomologacaoManager;
import br.com.mivalin.gpd.pacote.IPacoteManager;
import br.com.mivalin.gpd.parametro.IParametroManager;
import br.com.mivalin.gpd.qualidade.IQualidadeManager;
import br.com.mivalin.gpd.sol.ISolManager;
import br.com.mivalin.gpd.svn.DesenvolvimentoSvn;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.util.Factory;
import br.com.jarch.crud.service.CrudService;

import java.io.IOException;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

public class DesenvolvimentoFachada extends CrudService<DesenvolvimentoEntity, IDesenvolvimentoManager> {


	@Inject
	private IAplicacaoManager aplicacaoManager;

	@Inject
	private ISolManager solManager;

	@Inject
	private IDesenvolvimentoManager desenvolvimentoManager;

	@Inject
	private IParametroManager parametroManager;

	@Inject
	private AceiteRepository aceiteManager;

    @Inject
	private IQualidadeManager qualidadeManager;

    @Inject
    private IPacoteManager pacoteManager;

    @Inject
	private IHomologacaoManager homologacaoManager;

	@Inject
	private DesenvolvimentoSvn desenvolvimentoSvn;

	/**
	 * Named injected credentials used by iniciaDesenvolvimento and salvaDesenvolvimento.
	 * finalizaDesenvolvimento takes its credentials from the form instead.
	 */
	@Inject @Named("loginSvn")
	private String login;

	@Inject @Named("senhaSvn")
	private String senha;

	/**
	 * Null until inicializacao runs after injection. Every SVN call that passes it depends on that
	 * having happened.
	 */
	private String servidorSvn;

	@PostConstruct
	private void inicializacao() {
		// Read only once per bean instance, so a later change to this parameter is not seen by an
		// existing facade.
		servidorSvn = parametroManager.pesquisaChave("GPD.SVN.SERVIDOR");
	}

	public String descricaoSol(Long numeroSol) {
		return solManager.descricaoSol(numeroSol);
	}

	public DesenvolvimentoEntity pesquisarSol(Long numeroSol) {
			return desenvolvimentoManager.pesquisarNumeroSol(numeroSol);
	}

	/**
	 * Checks run in a fixed order and the first failure wins. Mandatory fields come first, so the
	 * application lookup never runs with missing input. Then come unfinished SOLs, quality,
	 * homologation and the two acceptance blocks. Any exception, runtime ones included, becomes a
	 * DesenvolvimentoException with the same message.
	 */
	public void validaInicioDesenvolvimento(Long numeroSol, String cliente, String sistema, TecnologiaType tecnologia, String login) throws DesenvolvimentoException {

		try {
			validaCamposAbrigatorio(numeroSol, cliente, sistema, tecnologia);
			AplicacaoEntity aplicacao = aplicacaoManager.pesquisar(cliente, sistema, tecnologia);
			validarJaIniciado(aplicacao, numeroSol, login);
			validarBloqueadoQualidade(aplicacao, numeroSol);
			validarBloqueadoHomologacao(aplicacao, numeroSol);
			validarBloqueadoAceiteIndividual(aplicacao, numeroSol);
			validarBloqueadoAceitePacote(aplicacao, numeroSol);

		} catch (Exception ex) {
		  throw new DesenvolvimentoException(ex.getMessage());
		}
	}

	public void validaDescarteDesenvolvimento(DesenvolvimentoEntity desenvolvimento) throws DesenvolvimentoException {
		if (desenvolvimento == null) {
			throw new DesenvolvimentoException("Selecione a SOL");
		}
	}

    /**
     * A discard by id requires that the record exists, that it was started by the given login, and
     * that its status is BLOQUEADO. Any other status is reported as not started.
     */
    public void validaDescarteDesenvolvimento(Long desenvolvimentoId, String login) throws DesenvolvimentoException {
        DesenvolvimentoEntity desenvolvimento = desenvolvimentoManager.find(desenvolvimentoId);

	    if (desenvolvimento == null) {
	        throw new DesenvolvimentoException("SOL não localizada");
	    }

	    if (!desenvolvimento.getUsuarioEntity().getLogin().equals(login)) {
	        throw new DesenvolvimentoException("SOL não iniciada pelo login " + login);
	    }

        if (desenvolvimento.getStatus() != StatusType.BLOQUEADO) {
            throw new DesenvolvimentoException("SOL não iniciada");
        }
    }

	public void validaSalvaDesenvolvimento(DesenvolvimentoEntity desenvolvimento) throws DesenvolvimentoException {
		if (desenvolvimento == null) {
			throw new DesenvolvimentoException("Selecione uma SOL");

		} else if (desenvolvimento.getNumeroSol() == 1L) {
			throw new DesenvolvimentoException("### ESSA SOL NÃO PODE SER FINALIZADA, SOMENTE DESCARTADA ###");
		}
	}

    public void validaSalvaDesenvolvimento(Long desenvolvimentoId, String comentario) throws DesenvolvimentoException {
        if (desenvolvimentoId == null) {
            throw new DesenvolvimentoException("Selecione uma SOL");
        }

        DesenvolvimentoEntity desenvolvimento = desenvolvimentoManager.find(desenvolvimentoId);

        if (desenvolvimento == null) {
            throw new DesenvolvimentoException("Selecione uma SOL");

        } else if (desenvolvimento.getNumeroSol() == 1L) {
            throw new DesenvolvimentoException("### ESSA SOL NÃO PODE SER FINALIZADA, SOMENTE DESCARTADA ###");
        }

        // Only null or empty comments are rejected.
        if (comentario == null || comentario.isEmpty()) {
            throw new DesenvolvimentoException("Comentário tem que conter pelo menos 5 caracteres");
        }
    }

	public void validaFimDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm, AplicacaoForm aplicacaoForm) throws DesenvolvimentoException {
		if (desenvolvimentoForm == null) {
			throw new DesenvolvimentoException("Selecione uma SOL");

		} else if (desenvolvimentoForm.getNumeroSol() == 1L) {
            throw new DesenvolvimentoException("### ESSA SOL NÃO PODE SER FINALIZADA, SOMENTE DESCARTADA ###");
        }

		// When the technology requires a package, both a file name and a size of at least 10 bytes
		// are needed. A 9-byte upload is rejected and a 10-byte one passes.
		if (desenvolvimentoForm.getTecnologia().pacoteObrigatorio()
				&& (desenvolvimentoForm.getNomeArquivoPacote() == null
				|| desenvolvimentoForm.getNomeArquivoPacote().isEmpty())) {
			throw new DesenvolvimentoException("Pacote para publicação NÃO selecionado");
		}

		if (desenvolvimentoForm.getTecnologia().pacoteObrigatorio()
				&& desenvolvimentoForm.getTamanhoPacoteBytes() < 10) {
			throw new DesenvolvimentoException("Pacote para publicação está vazio (0 bytes)");
		}

		// The name check runs whenever both a name and a valid-package list exist, even for
		// technologies that do not require a package.
		try {
			// pacotesValido is a comma-separated list; the name must equal one whole entry.
			if (desenvolvimentoForm.getNomeArquivoPacote() != null && (aplicacaoForm.getPacotesValido() != null
					&& !pacoteValido(aplicacaoForm.getPacotesValido(), desenvolvimentoForm.getNomeArquivoPacote()))) {
					// For a list "a.war,b.war" the message shows "a.war / b.war".
					throw new DesenvolvimentoException(String.format("Nome de pacote inválido. Somente um dos pacotes %s será aceito",
							aplicacaoForm.getPacotesValido().replaceAll(",", " / ")));
			}

			if (desenvolvimentoForm.getComentario() == null || desenvolvimentoForm.getComentario().isEmpty()) {
				throw new DesenvolvimentoException("Preencha o comentário");
			}
		} catch (Exception ex) {
			throw new DesenvolvimentoException(ex.getMessage());
		}
	}

	/**
	 * Repeats the validation's lookup of the application by client, system and technology, and
	 * starts the record with its id. It assumes that lookup finds the application.
	 */
	public void atualizaBancoDadosInicioDesenvolvimento(Long numeroSol, String cliente, String sistema, TecnologiaType tecnologia, String login) {
			AplicacaoEntity aplicacao = aplicacaoManager.pesquisar(cliente, sistema, tecnologia);
			desenvolvimentoManager.iniciar(aplicacao.getId(), numeroSol, login);
	}

    public void atualizaBancoDadosDescarteDesenvolvimento(Long desenvolvimentoId) {
        desenvolvimentoManager.descartar(desenvolvimentoId);
    }

    public void atualizaBancoDadosSalvaDesenvolvimento(Long desenvolvimentoId) {
    }

    /**
     * The record is finalized first, and the package is stored only when bytes were supplied. The
     * SOL number is passed to the package manager as text.
     */
    public void atualizaBancoDadosFimDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm, byte[] streamPacote) throws PacoteException, IOException {
        desenvolvimentoManager.finalizar(desenvolvimentoForm.getId());

        if (streamPacote != null) {
            pacoteManager.gravar(
                    desenvolvimentoForm.getSistema(),
                    desenvolvimentoForm.getTecnologia(),
                    desenvolvimentoForm.getCliente(),
                    desenvolvimentoForm.getNumeroSol().toString(),
                    streamPacote,
                    desenvolvimentoForm.getNomeArquivoPacote()
            );
        }
    }

    public void atualizaBancoDadosFinalizaDesenvolvimento(Long desenvolvimentoId) throws PacoteException, IOException {
        desenvolvimentoManager.finalizar(desenvolvimentoId);
    }

	/**
	 * Validates using the injected login, builds an AplicacaoForm from the stored application,
	 * runs the SVN start, and only then creates the database record. If the database step fails
	 * after SVN returned, the SVN step is not undone in this method.
	 */
	public String iniciaDesenvolvimento(Long numeroSol, String cliente, String sistema, TecnologiaType tecnologia) throws DesenvolvimentoException {
		try {
			validaInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);

			AplicacaoEntity aplicacao = aplicacaoManager.pesquisar(cliente, sistema, tecnologia);
			AplicacaoForm aplicacaoForm = Factory.getAplicacaoForm(aplicacao);

			String log = desenvolvimentoSvn.inicioDesenvolvimento(servidorSvn, login, senha, numeroSol, aplicacaoForm);

			atualizaBancoDadosInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);

			return log;
		} catch (Exception e) {
			throw new DesenvolvimentoException(e.getMessage());
		}
	}

	/**
	 * Unlike the other operations, exceptions here propagate unwrapped. The SVN discard runs with
	 * the login argument against the application's development server, then the record is
	 * discarded by id.
	 */
	public String descartaDesenvolvimento(String login, DesenvolvimentoEntity desenvolvimento) throws Exception {
		validaDescarteDesenvolvimento(desenvolvimento);

		String log = desenvolvimentoSvn.descarteDesenvolvimento(login,
				desenvolvimento.getAplicacaoEntity().getServidorDesenvolvimento());

		atualizaBancoDadosDescarteDesenvolvimento(desenvolvimento.getId());

	    return log;
	}

	public String salvaDesenvolvimento(DesenvolvimentoEntity desenvolvimento, String comentario) throws DesenvolvimentoException {
	    try {
	        validaSalvaDesenvolvimento(desenvolvimento);

            // The working-copy branch check runs before the save, so the SVN save is attempted
            // only when the check returns without throwing.
            desenvolvimentoSvn.validacaoWorkingCopyBranch(servidorSvn,
                    desenvolvimento.getAplicacaoEntity().getProjetoSvn(), login, senha,
                    desenvolvimento.getAplicacaoEntity().getServidorDesenvolvimento(), desenvolvimento.getNumeroSol());

            String log = desenvolvimentoSvn.salvaDesenvolvimento(servidorSvn, desenvolvimento.getAplicacaoEntity().getProjetoSvn(),
                    login, senha, desenvolvimento.getAplicacaoEntity().getServidorDesenvolvimento(),
                    desenvolvimento.getNumeroSol(), null, comentario);

            atualizaBancoDadosSalvaDesenvolvimento(desenvolvimento.getId());

            return log;
        } catch (Exception e) {
            throw new DesenvolvimentoException(e.getMessage());
        }
    }

	/**
	 * Order: form validation, branch check, SVN finalization, then database finalization and
	 * package storage. SVN credentials come from the form here.
	 */
	public String finalizaDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm, AplicacaoForm aplicacaoForm, byte[] streamPacote) throws DesenvolvimentoException {
		try {
			validaFimDesenvolvimento(desenvolvimentoForm, aplicacaoForm);

			desenvolvimentoSvn.validacaoWorkingCopyBranch(servidorSvn, aplicacaoForm.getProjetoSvn(),
					desenvolvimentoForm.getLogin(), desenvolvimentoForm.getSenha(),
					aplicacaoForm.getServidorDesenvolvimento(), desenvolvimentoForm.getNumeroSol());

			String log = desenvolvimentoSvn.finalizaDesenvolvimento(servidorSvn, desenvolvimentoForm,
					aplicacaoForm, null);

			atualizaBancoDadosFimDesenvolvimento(desenvolvimentoForm, streamPacote);

			return log;

		} catch (Exception e) {
			throw new DesenvolvimentoException(e.getMessage());
		}
	}

	/**
	 * For the list "app.war, app2.war" and the name "app2.war", the entries become "app.war" and "
	 * app2.war". Trimming makes the second one match, so the result is true. The file name itself
	 * is not trimmed, and the comparison is case-sensitive.
	 */
	private boolean pacoteValido(String pacotesValido, String nomeArquivoPacote) {
		for (String pacote : pacotesValido.split(",")) {
			if (pacote.trim().equals(nomeArquivoPacote)) {
				return true;
			}
		}
		return false;
	}

	private void validaCamposAbrigatorio(Long numeroSol, String cliente, String sistema, TecnologiaType tecnologia) throws DesenvolvimentoException {
		// A SOL number of 0 counts as missing, just like null.
		if(numeroSol == null || numeroSol == 0 ) {
			throw new DesenvolvimentoException("Número da SOL é Obrigatório");
		}

		if(cliente == null || cliente.equals("")) {
			throw new DesenvolvimentoException("Cliente é Obrigatório");
		}

		if(sistema == null || sistema.equals("")) {
			throw new DesenvolvimentoException("Sistema é Obrigatório");
		}

		if(tecnologia == null) {
			throw new DesenvolvimentoException("Tecnologia é Obrigatório");
		}
	}

	/**
	 * The individual and package acceptance checks raise the same message, so the caller cannot
	 * tell which block applied.
	 */
	private void validarBloqueadoAceiteIndividual(AplicacaoEntity aplicacao, Long numeroSol) throws DesenvolvimentoException {
		try {
			if (aceiteManager.bloqueadoIndividual(aplicacao.getId(), numeroSol)) {
				throw new DesenvolvimentoException("Sol bloqueada no ambiente do ACEITE");
			}
		} catch (Exception ex) {
		  throw new DesenvolvimentoException(ex.getMessage());
		}
	}

	private void validarBloqueadoAceitePacote(AplicacaoEntity aplicacao, Long numeroSol) throws DesenvolvimentoException {
		try {
			if (aceiteManager.bloqueadoPacote(aplicacao.getId(), numeroSol)) {
				throw new DesenvolvimentoException("Sol bloqueada no ambiente do ACEITE");
			}
		} catch (Exception ex) {
		  throw new DesenvolvimentoException(ex.getMessage());
		}
	}

	private void validarBloqueadoHomologacao(AplicacaoEntity aplicacao, Long numeroSol) throws DesenvolvimentoException {
		try {
			if (homologacaoManager.bloqueado(aplicacao.getId(), numeroSol)) {
				throw new DesenvolvimentoException("Sol bloqueada no ambiente da HOMOLOGAÇÃO");
			}
		} catch (Exception ex) {
		  throw new DesenvolvimentoException(ex.getMessage());
		}
	}

    private void validarBloqueadoQualidade(AplicacaoEntity aplicacao, Long numeroSol) throws DesenvolvimentoException {
        try {
        	if(qualidadeManager.bloqueado(aplicacao.getId(), numeroSol)) {
        		throw new DesenvolvimentoException("Sol bloqueada no ambiente da QUALIDADE");
        	}
        } catch (Exception ex) {
          throw new DesenvolvimentoException(ex.getMessage());
        }
    }

	private void validarJaIniciado(AplicacaoEntity aplicacao, Long numeroSol, String login) throws DesenvolvimentoException {
		try {
			// Looks for SOLs of this login on the same system and SVN project. Any result means
			// earlier work must be finished or discarded first.
			List<DesenvolvimentoEntity> lista = desenvolvimentoManager.aplicacaoEmUso(aplicacao.getSistema(), aplicacao.getProjetoSvn(), login);

			if (lista != null && lista.size() > 0) {
				StringBuilder listaSols = new StringBuilder();

				for (DesenvolvimentoEntity andamentoDesenvolvimentoEntity : lista) {
					listaSols.append(andamentoDesenvolvimentoEntity.getNumeroSol() + ", ");
				}

				// Drops the trailing ", ". For SOLs 10 and 12, "10, 12, " becomes "10, 12". This
				// is safe because the list is non-empty here.
				listaSols.replace(listaSols.length()-2, listaSols.length(), "");

				throw new DesenvolvimentoException(String.format("SOL(s) %s referente ao sistema %s foi iniciada, porém não foi finalizada. Por favor, antes de iniciar esta nova SOL, proceda com a operação FINALIZAR ou DESCARTAR", listaSols.toString(), aplicacao.getSistema()));
			}
		} catch (DesenvolvimentoException pe) {
            throw new DesenvolvimentoException(pe.getMessage());
        }
	}
}
