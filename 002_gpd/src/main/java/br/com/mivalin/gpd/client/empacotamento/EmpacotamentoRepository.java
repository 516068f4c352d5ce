/*
 * Contract for packaging records (EmpacotamentoEntity) on top of CrudRepository. It covers
 * starting packaging from a planning item or a planned SOL, releasing package bytes to an
 * environment, finalizing a record and clearing end dates. It also declares lookups and listings
 * by version, branch, system and SOL number. getInstance resolves the implementation through CDI
 * on each call.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.form.EmpacotamentoForm;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.List;
import java.util.Set;

public interface EmpacotamentoRepository extends CrudRepository<EmpacotamentoEntity> {

	public static EmpacotamentoRepository getInstance() {
		return CDI.current().select(EmpacotamentoRepository.class).get();
	}

	EmpacotamentoEntity iniciarEmpacotamento(PlanejamentoSolEntity planejamentoSolEntity, String versao);

	EmpacotamentoEntity iniciarPlanejamento(PlanejamentoEntity planejamentoEntity, String versao) throws EmpacotamentoException;

	/**
	 * Takes the package content as raw bytes and returns a list of records; it can fail with
	 * either a package error or a packaging error.
	 */
	List<EmpacotamentoEntity> liberar(String branch, String ambiente, Long aplicacaoId, String numeroSol, byte[] pacote) throws PacoteException, EmpacotamentoException;

	void apagar(String versao, Long aplicacaoId);

	boolean existeSemCommit(String branch, Long sistemaId);

	/**
	 * The pesquisar overloads differ in what they return: the one-argument and three-argument
	 * forms return a single record, while the (sistemaId, versao) form returns a list.
	 */
	EmpacotamentoEntity pesquisar(String versao);

	EmpacotamentoEntity pesquisar(Long aplicacaoId, String branch, String numeroSol);

	List<EmpacotamentoEntity> pesquisar(Long sistemaId, String versao);

	EmpacotamentoEntity pesquisarNaoVersionado(String versao);

	/**
	 * The environment is passed as a String here and in existeAbertoWorkingCopy, while
	 * listaAceitePacote takes an AmbienteType, so callers convert between the two.
	 */
	EmpacotamentoEntity pesquisarSemAceite(String ambiente);

	Set<String> listaVersaoSemCommit();

	Set<String> listaVersaoAberto();

	List<EmpacotamentoForm> listaVersaoServidor();

	Set<EmpacotamentoEntity> listaEmpacotamentoFinalizar(String versao);

	List<EmpacotamentoEntity> listaNaoVersionado();

	Set<EmpacotamentoEntity> listaAceitePacote(AmbienteType ambiente);

	Set<EmpacotamentoEntity> listaSolEmpacotado(Long sistemaId, String versao);

	boolean existeAbertoWorkingCopy(String versao, String ambiente);

	/**
	 * Declared to throw EmpacotamentoException, so callers must handle a failed finalization.
	 */
	void finalizarEmpacotamento(EmpacotamentoEntity empacotamentoEntity) throws EmpacotamentoException;

	void limparDataFim(String branch, Long aplicacaoId);
	
	List<EmpacotamentoEntity> pesquisaSolAplicacao(String numeroSol, Long sistemaId);
	
	EmpacotamentoEntity pesquisaEmpacotamento(PlanejamentoEntity planejamentoEntity);
	
}
