/*
 * Declares the persistence contract for planning records on top of the inherited CRUD operations.
 * A planning is created or changed together with its SOL numbers and a kanban entry, and it can be
 * looked up by id, by client, system, technology and version, or by target tag. The lists returned
 * cover open versions, server versions, packaging to start or close, and plannings not yet
 * versioned.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.mivalin.gpd.client.form.PlanejamentoForm;
import br.com.mivalin.gpd.client.kanban.KanbanEntity;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.List;
import java.util.Set;

public interface PlanejamentoRepository extends CrudRepository<PlanejamentoEntity> {

	/**
	 * Looks up the CDI bean for callers that cannot be injected. CDI.current() needs a running
	 * container, and each call repeats the lookup.
	 */
	public static PlanejamentoRepository getInstance() {
		return CDI.current().select(PlanejamentoRepository.class).get();
	}
	
	PlanejamentoEntity incluir(Long aplicacaoId, Set<String> listaSol, String tagAlvo, String descricao, KanbanEntity kanbanEntity);
	
	PlanejamentoEntity incluir(Long aplicacaoId, String[] listaSol, String tagAlvo, String descricao, KanbanEntity kanbanEntity);
	
	void alterar(PlanejamentoEntity planejamentoEntity, Set<String> listaSol, String descricao, KanbanEntity kanbanEntity);
	
	PlanejamentoEntity pesquisar(Long id);
	
	List<String> listaVersaoAberto();
	
	Set<String> listaSol(String cliente, String sistema, TecnologiaType tecnologia, String versao);

	List<PlanejamentoForm> listaVersaoServidor();
	
	Set<PlanejamentoSolEntity> listaEmpacotamentoIniciar(String tagAlvo);
	
	Set<PlanejamentoEntity> listaPlanejamento();
	
	Set<PlanejamentoEntity> listaEmpacotamentoFechar(String tagAlvo);
	
	Set<PlanejamentoEntity> listPlanejadoNaoVersionado();
	
	List<PlanejamentoSolEntity> pesquisaSolAplicacao(String tag, Long aplicacaoId);
	
	PlanejamentoEntity pesquisa(String cliente, String sistema, TecnologiaType tecnologia, String versao);
	PlanejamentoEntity pesquisaPlanejamentoParaVersionar(String cliente, String sistema, TecnologiaType tecnologia, String versao);

}
