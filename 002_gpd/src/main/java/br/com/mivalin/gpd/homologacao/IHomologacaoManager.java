/*
 * Local EJB contract for homologation locks, added to JArch's CRUD repository. It opens a lock on
 * an application for a request number and user, closes it by id as released or discarded, and
 * queries open or latest locks by application, user or request.
 */
package br.com.mivalin.gpd.homologacao;

import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IHomologacaoManager extends CrudRepository<HomologacaoEntity> {

	long bloquear(String sistema, String projetoSvn, TecnologiaType tecnologiaType, Long numeroSol, String login);

	void liberar(Long id);

	List<HomologacaoEntity> listaBloqueado(String sistema, String projetoSvn);

	List<HomologacaoEntity> listaSolServidor();

	List<String> listaSolBloqueado(String login);

	Set<HomologacaoEntity> listaBloqueado(String login);

	boolean bloqueado(Long aplicacaoId, Long numeroSol);
	
	void descartar(Long id);

	List<HomologacaoEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId);
}
