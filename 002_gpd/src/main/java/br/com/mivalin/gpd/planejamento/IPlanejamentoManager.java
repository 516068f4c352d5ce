/*
 * Local EJB contract for planning records. It extends the generic CRUD repository with two
 * creation overloads and one update, each taking an application or plan, a collection of numeric
 * ids, a user and a kanban entity. It also offers lookups and listings keyed by client, system,
 * technology and version.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.mivalin.gpd.form.PlanejamentoForm;
import br.com.mivalin.gpd.kanban.KanbanEntity;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IPlanejamentoManager extends CrudRepository<PlanejamentoEntity> {

    PlanejamentoEntity incluir(Long aplicacaoId, Set<Long> solIds, String versao, String usuario, KanbanEntity kanbanEntity);

    /**
     * Overload of the creation above that takes the ids as an Integer array instead of a Set of
     * Long.
     */
    PlanejamentoEntity incluir(Long aplicacaoId, Integer[] solIds, String versao, String usuario, KanbanEntity kanbanEntity);

    void alterar(PlanejamentoEntity planejamentoEntity, Set<Long> solIds, String usuario, KanbanEntity kanbanEntity);

    PlanejamentoEntity pesquisar(Long id);

    List<String> listaVersaoAberto();

    /**
     * Returns the ids as a Set, so the same id is never reported twice.
     */
    Set<Long> listaSol(String cliente, String sistema, TecnologiaType tecnologia, String versao);

    List<PlanejamentoForm> listaVersaoServidor();

    Set<PlanejamentoSolEntity> listaEmpacotamentoIniciar(String versao);

    Set<PlanejamentoEntity> listaPlanejamento();

    Set<PlanejamentoEntity> listaEmpacotamentoFechar(String versao);

    Set<PlanejamentoEntity> listPlanejadoNaoVersionado();

    List<PlanejamentoSolEntity> pesquisaSolAplicacao(Long idSol, Long aplicacaoId);

    PlanejamentoEntity pesquisa(String cliente, String sistema, TecnologiaType tecnologia, String versao);

    PlanejamentoEntity pesquisaPlanejamentoParaVersionar(String cliente, String sistema, TecnologiaType tecnologia, String versao);

}
