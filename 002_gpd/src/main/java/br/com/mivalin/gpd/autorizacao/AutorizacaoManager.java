/*
 * Stateless EJB that lists deliveries awaiting authorization and records authorizations. Three
 * JPQL queries build AutorizacaoForm rows from DesenvolvimentoEntity or EmpacotamentoEntity. They
 * keep only the latest row per application and request number or version that VersionamentoEntity
 * has not already marked LIBERADO. The autorizacao method takes one such form, finds the matching
 * AutorizacaoEntity through pesquisa or creates one, then stamps the date and user. The remaining
 * Criteria searches read saved authorizations by application with a request number or versions, or
 * list them all.
 */
package br.com.mivalin.gpd.autorizacao;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.form.AutorizacaoForm;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.model.type.ActionCrudType;
import br.com.jarch.util.CollectionUtils;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@Stateless
public class AutorizacaoManager extends CrudDao<AutorizacaoEntity> implements IAutorizacaoManager{
	
	@Inject
	private IAplicacaoManager aplicacaoManager;
	
	@Inject
	private IUsuarioManager usuarioManager;

	/**
	 * Returns LIBERADO development rows that carry a request number and whose application and
	 * number have no LIBERADO versioning yet. The second NOT EXISTS drops a row when a LIBERADO
	 * development for the same application and number finishes later. With fim values 10:00 and
	 * 11:00, only the 11:00 row comes back.
	 */
	@Override
	public Set<AutorizacaoForm> listaIndividual() {
		
		Query query = getEntityManager().createQuery(
				"SELECT NEW " + AutorizacaoForm.class.getName() +  "(d.id, apl.cliente, apl.sistema, apl.tecnologia, d.numeroSol) "+
						"FROM DesenvolvimentoEntity d   " +
					    "JOIN d.aplicacaoEntity apl "+
					    "WHERE d.numeroSol IS NOT NULL AND       "+
					    "d.status = :status AND       "+
					    "NOT EXISTS( SELECT 0                   "+
					    "FROM VersionamentoEntity x                   "+
					    "WHERE x.aplicacaoEntity.id = apl.id AND                         "+
					    "x.numeroSol = d.numeroSol AND                         "+
					    "x.status = :status) AND       "+
					    "NOT EXISTS( SELECT 0               "+
					    "\t   FROM DesenvolvimentoEntity x               "+
					    "\t   WHERE x.aplicacaoEntity.id = apl.id AND                         "+
					    "x.numeroSol = d.numeroSol AND                         "+
					    "x.status = :status AND                         "+
					    "(x.fim > d.fim))");

		// The single :status parameter feeds the outer filter and both subqueries, so all three
		// compare against LIBERADO.
		query.setParameter("status", StatusType.LIBERADO);
		
		List<AutorizacaoForm> lista = CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());		
		// TreeSet sorts and drops duplicates by AutorizacaoForm's natural ordering. The form must
		// therefore be Comparable, or adding any element throws ClassCastException.
		Set<AutorizacaoForm> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;		
	}

	/**
	 * Returns one package per application and version, the one with the latest fim, skipping
	 * versions already versioned as LIBERADO. Unlike listaIndividual, it does not filter the
	 * package's own status; :status is used only in the versioning subquery.
	 */
	@Override
	public Set<AutorizacaoForm> listaPacote() {
		
		Query query = getEntityManager().createQuery(
				"SELECT NEW " + AutorizacaoForm.class.getName() +  "(e.id, apl.cliente, apl.sistema, apl.tecnologia, e.versao) "+
						"FROM EmpacotamentoEntity e   "+
				        "JOIN e.aplicacaoEntity apl "+
						"WHERE NOT EXISTS( SELECT 0                   "+
						"FROM VersionamentoEntity x                   "+
						"WHERE x.aplicacaoEntity.id = apl.id AND                         "+
						"x.versao = e.versao AND                         "+
						"x.status = :status) AND       "+
						"NOT EXISTS( SELECT 0               "+
						"\t   FROM EmpacotamentoEntity x               "+
						"\t   WHERE x.aplicacaoEntity.id = apl.id AND                         "+
						"x.versao = e.versao AND                         "+
						"(x.fim > e.fim))");

		query.setParameter("status", StatusType.LIBERADO);
		
		List<AutorizacaoForm> lista = CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());		
		Set<AutorizacaoForm> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;		
	}

	/**
	 * Same selection as listaPacote, narrowed to versions that also have a LIBERADO AceiteEntity
	 * for the same application.
	 */
	@Override
	public Set<AutorizacaoForm> listaPacoteLiberado() {
		Query query = getEntityManager().createQuery(
				"SELECT NEW " + AutorizacaoForm.class.getName() +  "(e.id, apl.cliente, apl.sistema, apl.tecnologia, e.versao) "+
						"FROM EmpacotamentoEntity e   "+
				        "JOIN e.aplicacaoEntity apl "+
						"WHERE NOT EXISTS( SELECT 0                   "+
						"FROM VersionamentoEntity x                   "+
						"WHERE x.aplicacaoEntity.id = apl.id AND                         "+
						"x.versao = e.versao AND                         "+
						"x.status = :status)       "+
				       "AND NOT EXISTS( SELECT 0               "+
						"\t   FROM EmpacotamentoEntity x               "+
						"\t   WHERE x.aplicacaoEntity.id = apl.id AND                         "+
						"x.versao = e.versao AND                         "+
						"(x.fim > e.fim))      "+
				      "AND EXISTS( SELECT 0               "+
						"\t   FROM AceiteEntity x               "+
						"\t   WHERE x.aplicacaoEntity.id = apl.id AND                         "+
						"x.versao = e.versao AND                         "+
						"x.status = :status)");

		query.setParameter("status", StatusType.LIBERADO);
		
		List<AutorizacaoForm> lista = CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());		
		Set<AutorizacaoForm> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;		
	}
	
	/**
	 * Updates the authorization matching the form, or creates one when none matches. The
	 * version wins over the request number when it is non-empty.
	 */
	@Override
	public void autorizacao(AutorizacaoForm form, Date dataAutorizacao, String login) {
		AutorizacaoEntity autorizacao = null;
		ActionCrudType actionCrudType = null;
		
		try {
			// getSingleResult throws when nothing matches and also when several rows match; only
			// the no-match case takes the insert path.
			autorizacao = pesquisa(form);
			// A found row keeps its application and creation date; only the fields set after the
			// try block change.
			actionCrudType = ActionCrudType.CHANGE;
		}catch(NoResultException ex) {
			actionCrudType = ActionCrudType.INSERT;
			
			autorizacao = new AutorizacaoEntity();
		
		// Looks up the application by the same cliente, sistema and tecnologia that pesquisa
		// matched on; data records the insert time.
		AplicacaoEntity aplicacao = aplicacaoManager.pesquisar(form.getCliente(), form.getSistema(), form.getTecnologia());
		autorizacao = new AutorizacaoEntity();
		autorizacao.setAplicacaoEntity(aplicacao);
		autorizacao.setData(new Date());
		}
		
		autorizacao.setAutorizacao(dataAutorizacao);
		
		// Mirrors the branch in pesquisa. For version "2.1" the row gets versao; for a null or
		// empty version it gets numeroSol, and the other field is left untouched, so it is null on
		// insert.
		if(form.getVersao() != null && !form.getVersao().equals("")) {
			autorizacao.setVersao(form.getVersao());
		}else {
			autorizacao.setNumeroSol(form.getNumeroSol());
		}
		
		UsuarioEntity usuario = usuarioManager.pesquisaLogin(login);
		autorizacao.setUsuarioEntity(usuario);
		
		
		// persist registers the new entity, while merge applies the changes to the row loaded by
		// pesquisa.
		if(actionCrudType == ActionCrudType.INSERT) {
			getEntityManager().persist(autorizacao);
		}else {
			getEntityManager().merge(autorizacao);
		}
	}

	@Override
	public AutorizacaoEntity pesquisa(AutorizacaoForm autorizacao) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		criteria.select(root);
		
		// Each predicate calls root.join separately, adding its own inner join to the application;
		// through the one-to-one link all of these joins reach the same application row.
		Predicate whereCliente = builder.equal(root.join("aplicacaoEntity").get("cliente"), autorizacao.getCliente());
		Predicate whereSistema = builder.equal(root.join("aplicacaoEntity").get("sistema"), autorizacao.getSistema());
		Predicate whereTecnologia = builder.equal(root.join("aplicacaoEntity").get("tecnologia"), autorizacao.getTecnologia());
		
		Predicate whereSolVersao;
		// Same version-or-number choice as autorizacao. A form with version "3.0" matches only on
		// versao, and one with an empty version matches only on numeroSol.
		if(autorizacao.getVersao() != null && !autorizacao.getVersao().equals("")) {
			whereSolVersao = builder.equal(root.get("versao"), autorizacao.getVersao());
		}else {
			whereSolVersao = builder.equal(root.get("numeroSol"), autorizacao.getNumeroSol());
		}
		criteria.where(whereCliente, whereSistema, whereTecnologia, whereSolVersao);
		

		// Returns the single match. Callers other than autorizacao must handle the exceptions
		// raised for zero or several rows.
		return getEntityManager().createQuery(criteria).getSingleResult();
	}

	/**
	 * Returns authorizations for one request number within one application, lowest id first.
	 */
	@Override
	public List<AutorizacaoEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		criteria.select(root);
		
		Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
		Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
		Order orderById = builder.asc(root.get("id"));
		criteria.where(whereNumeroSol, whereAplicacao);
		criteria.orderBy(orderById);

		return getEntityManager().createQuery(criteria).getResultList();
	}

	/**
	 * Same as pesquisaSolAplicacao, but keyed by a single version string.
	 */
	@Override
	public List<AutorizacaoEntity> pesquisaVersaoAplicacao(String versao, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		criteria.select(root);
		
		Predicate whereVersao = builder.equal(root.get("versao"), versao);
		Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
		Order orderById = builder.asc(root.get("id"));
		criteria.where(whereVersao, whereAplicacao);
		criteria.orderBy(orderById);

		return getEntityManager().createQuery(criteria).getResultList();
	}

	@Override
	public List<AutorizacaoEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		criteria.select(root);
		// Builds one equality per version and joins them with OR, so ["1.0", "1.1"] gives versao =
		// '1.0' OR versao = '1.1'. An empty list gives a disjunction of zero predicates, which JPA
		// treats as false, so nothing is returned.
		Predicate[] wheresOr = new Predicate[listaVersao.size()];
	
		int i =0;
		for(String tag: listaVersao){
			wheresOr[i++] = builder.equal(root.get("versao"), tag);
		}
		
		Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
		Order orderById = builder.asc(root.get("id"));
		criteria.where(whereAplicacao,  builder.or(wheresOr));
		criteria.orderBy(orderById);

		return getEntityManager().createQuery(criteria).getResultList();	
	}

	@Override
	public List<AutorizacaoEntity> listaAutorizacao() {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		// Fetch joins load the application and user in the same query; because they are inner
		// joins, rows missing either link are left out.
		root.fetch("aplicacaoEntity");
		root.fetch("usuarioEntity");
		criteria.select(root);
		
		// Descending id puts the highest ids first.
		Order orderById = builder.desc(root.get("id"));
		criteria.orderBy(orderById);
		
		return getEntityManager().createQuery(criteria).getResultList();
	}

}
