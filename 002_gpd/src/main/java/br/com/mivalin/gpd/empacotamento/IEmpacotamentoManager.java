/*
 * Local EJB contract for EmpacotamentoEntity persistence on top of the generic CrudRepository. It
 * covers starting packaging from a plan or a plan item, releasing with a zip payload, finishing,
 * and a family of lookups by version, plan, application, user and SOL. Single-entity lookups sit
 * beside methods that return Sets or Lists, and the interface itself promises no order for the Set
 * results.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.form.EmpacotamentoForm;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IEmpacotamentoManager extends CrudRepository<EmpacotamentoEntity> {

	EmpacotamentoEntity iniciarEmpacotamento(PlanejamentoSolEntity planejamentoSol, String diretorioBase);

	EmpacotamentoEntity iniciarPlanejamento(PlanejamentoEntity planejamentoEntity, String idUsuario) throws EmpacotamentoException;

	/**
	 * Release is the only method here that declares two checked exceptions, PacoteException and
	 * EmpacotamentoException, and it returns a List rather than a single entity.
	 */
	List<EmpacotamentoEntity> liberar(String versao, String descricao, Long idPlanejamento, String diretorio,
			byte[] zip) throws PacoteException, EmpacotamentoException;


	void apagar(String versao, Long idPlanejamento);

	boolean existeSemCommit(String versao, Long idPlanejamento);

	EmpacotamentoEntity pesquisar(String versao);

	/**
	 * The three pesquisar overloads differ only in parameter types: a version String, an
	 * application id, user and plan id triple, and a plan id and user name pair that returns a
	 * List.
	 */
	EmpacotamentoEntity pesquisar(Long aplicacao, String usuario, Long idPlanejamento);

	List<EmpacotamentoEntity> pesquisar(Long idPlanejamento, String userName);

	EmpacotamentoEntity pesquisarNaoVersionado(String versao);

	EmpacotamentoEntity pesquisarSemAceite(String versao);

	Set<String> listaVersaoSemCommit();

	Set<String> listaVersaoAberto();

	List<EmpacotamentoForm> listaVersaoServidor();

	Set<EmpacotamentoEntity> listaEmpacotamentoFinalizar(String versao);

	List<EmpacotamentoEntity> listaNaoVersionado();

	Set<EmpacotamentoEntity> listaAceitePacote(AmbienteType ambiente);

	Set<EmpacotamentoEntity> listaSolEmpacotado(Long idSol, String versao);

	boolean existeAbertoWorkingCopy(String diretorio, String versao);

	void finalizarEmpacotamento(EmpacotamentoEntity empacotamentoEntity) throws EmpacotamentoException;

	void limparDataFim(String versao, Long idPlanejamento);

	List<EmpacotamentoEntity> pesquisaSolAplicacao(Long idSol, Long idAplicacao);

	EmpacotamentoEntity pesquisaEmpacotamento(PlanejamentoEntity planejamentoEntity);

}
