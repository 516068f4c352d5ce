/*
 * Records and queries homologation locks on applications. bloquear resolves the application and
 * user through the injected managers and persists a new open row. liberar and descartar close a
 * row by id, setting its status and end time. The read methods use JPQL strings or the Criteria
 * API and mostly select rows whose end time is still null.
 */
package br.com.mivalin.gpd.homologacao;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@Stateless
public class HomologacaoManager extends CrudDao<HomologacaoEntity> implements IHomologacaoManager {

	@Inject
	private IAplicacaoManager aplicacaoManager;

	@Inject
	private IUsuarioManager usuarioManager;

	/**
	 * Looks up the application by the three keys and the user by login, then persists a BLOQUEADO
	 * row that starts now and has no end. A null numeroSol throws at longValue before anything is
	 * saved. The id returned is the one the sequence generator gave the new row.
	 */
	@Override
	public long bloquear(String cliente, String produto, TecnologiaType tecnologia, Long numeroSol, String login) {
		AplicacaoEntity aplicacaoEntity = aplicacaoManager.pesquisar(cliente, produto, tecnologia);
		UsuarioEntity usuarioEntity = usuarioManager.pesquisaLogin(login);
		HomologacaoEntity homologacao = new HomologacaoEntity();
		homologacao.setNumeroSol(numeroSol.longValue());
		homologacao.setAplicacaoEntity(aplicacaoEntity);
		homologacao.setStatus(StatusType.BLOQUEADO);
		homologacao.setInicio(new Date());
		homologacao.setUsuarioEntity(usuarioEntity);
		getEntityManager().persist(homologacao);
		return homologacao.getId();
	}

	/**
	 * Marks the row released and stamps its end. Nothing is merged here, so the change is written
	 * only if find returns an entity managed in the current transaction.
	 */
	@Override
	public void liberar(Long id) {
		HomologacaoEntity homologacao = find(id);
		homologacao.setStatus(StatusType.LIBERADO);
		homologacao.setFim(new Date());
	}

	/**
	 * Same closing step as liberar, but with DESCARTADO as the final status.
	 */
	@Override
	public void descartar(Long id) {
		HomologacaoEntity homologacao = find(id);
		homologacao.setStatus(StatusType.DESCARTADO);
		homologacao.setFim(new Date());
	}

	/**
	 * Returns the open rows whose application matches both sistema and projetoSvn. The tab and
	 * spaces inside the query string are only whitespace.
	 */
	@Override
	public List<HomologacaoEntity> listaBloqueado(String sistema, String projetoSvn) {
		Query query = getEntityManager().createQuery(
				"SELECT ad FROM HomologacaoEntity ad WHERE ad.aplicacaoEntity.sistema = :sistema AND "
						+ "\t   ad.aplicacaoEntity.projetoSvn = :projetoSvn AND "
						+ "      ad.fim IS NULL");
		query.setParameter("sistema", sistema);
		query.setParameter("projetoSvn", projetoSvn);
		return CollectionUtils.transform(HomologacaoEntity.class, query.getResultList());
	}

	/**
	 * The fetch joins exclude rows lacking an application or user and load both in the same query.
	 * A closed row is kept only when no row of its application has a higher id. The subquery
	 * ignores numeroSol, so a later row with no number still hides it. Example: rows 3 and 7 open
	 * and 9 closed returns all three, 9 as the latest.
	 */
	@Override
	public List<HomologacaoEntity> listaSolServidor() {
		// Homologations still open, or the most recent one of each application
		Query query = getEntityManager().createQuery("SELECT h FROM HomologacaoEntity h "
				+ "JOIN FETCH h.aplicacaoEntity apl "
				+ "JOIN FETCH h.usuarioEntity usu "
				+ "WHERE h.numeroSol IS NOT NULL AND "
				+ "      (h.fim IS NULL OR NOT EXISTS( SELECT 0 "
				+ "                  					 FROM HomologacaoEntity x "
				+ "                  					 WHERE x.aplicacaoEntity.id = h.aplicacaoEntity.id AND "
				+ "                        					   x.id > h.id)) "
				+ "ORDER BY h.inicio DESC");
		List<HomologacaoEntity> lista = CollectionUtils.transform(HomologacaoEntity.class, query.getResultList());
		return lista;
	}

	/**
	 * Returns the request numbers of the user's open rows. The query sorts them numerically before
	 * they become strings, so 9 comes before 10.
	 */
	@Override
	public List<String> listaSolBloqueado(String login) {
		Query query = getEntityManager().createQuery("SELECT h.numeroSol FROM HomologacaoEntity h WHERE h.fim IS NULL AND "
				+ "      h.usuarioEntity.login = :login ORDER BY h.numeroSol");
		query.setParameter("login", login);
		List<Long> lista = CollectionUtils.transform(Long.class, query.getResultList());
		List<String> listaRetorno = new ArrayList<>();

		for (Long numeroSol : lista) {
			listaRetorno.add(numeroSol.toString());
		}

		return listaRetorno;
	}

	/**
	 * Returns the user's open rows through an inner join on usuarioEntity. The TreeSet orders and
	 * de-duplicates them by HomologacaoEntity's natural ordering, so the entity must be Comparable
	 * or addAll throws ClassCastException.
	 */
	@Override
	public Set<HomologacaoEntity> listaBloqueado(String login) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<HomologacaoEntity> criteria = builder.createQuery(HomologacaoEntity.class);
		Root<HomologacaoEntity> root = criteria.from(HomologacaoEntity.class);
		criteria.select(root);

		Predicate whereFim = builder.isNull(root.get("fim"));
		Predicate whereLogin = builder.equal(root.join("usuarioEntity").get("login"), login);
		criteria.where(whereFim, whereLogin);

		List<HomologacaoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
		Set<HomologacaoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	/**
	 * True when at least one open row exists for this application id and request number; closed
	 * rows with the same pair do not count.
	 */
	@Override
	public boolean bloqueado(Long aplicacaoId, Long numeroSol) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<HomologacaoEntity> criteria = builder.createQuery(HomologacaoEntity.class);
		Root<HomologacaoEntity> root = criteria.from(HomologacaoEntity.class);
		criteria.select(root);

		Predicate whereFim = builder.isNull(root.get("fim"));
		Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
		Predicate whereSol = builder.equal(root.get("numeroSol"), numeroSol);
		criteria.where(whereAplicacao, whereSol, whereFim);

		List<HomologacaoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
		return (lista.size() > 0);
	}

	/**
	 * Returns every row, open or closed, for the request number and application, in ascending id
	 * order, which is the order the sequence issued the ids.
	 */
	@Override
	public List<HomologacaoEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<HomologacaoEntity> criteria = builder.createQuery(HomologacaoEntity.class);
		Root<HomologacaoEntity> root = criteria.from(HomologacaoEntity.class);
		criteria.select(root);

		Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
		Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
		Order orderById = builder.asc(root.get("id"));

		criteria.where(whereNumeroSol, whereAplicacao);
		criteria.orderBy(orderById);

		return getEntityManager().createQuery(criteria).getResultList();
	}
}
