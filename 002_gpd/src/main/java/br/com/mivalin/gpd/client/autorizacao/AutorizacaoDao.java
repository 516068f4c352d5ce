/*
 * Stores and queries authorizations tied to a system and to either a version or a SOL number. The
 * three lista methods use JPQL constructor expressions to list candidates that still lack a
 * LIBERADO versioning. autorizacao creates or updates a row: it calls pesquisa and inserts when
 * that lookup finds no row, so pesquisa's single-result behavior decides the branch. The remaining
 * criteria queries read authorizations by system id together with a SOL number or versions.
 */
package br.com.mivalin.gpd.client.autorizacao;

import br.com.mivalin.gpd.client.form.AutorizacaoForm;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.core.model.type.ActionCrudType;
import br.com.jarch.util.CollectionUtils;

import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.transaction.Transactional;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@JArchDao
public class AutorizacaoDao extends CrudDao<AutorizacaoEntity> implements AutorizacaoRepository {

	// Último desenvolvimento liberado de cada SOL que ainda não foi versionada como liberada
	@Override
	public Set<AutorizacaoForm> listaIndividual() {
		// A development is kept only if it has a SOL, is LIBERADO, has no LIBERADO versioning for
		// the same system and SOL, and no LIBERADO development of that system and SOL ends later.
		// Example: three LIBERADO developments of SOL 10 on system 5 ending at t1 < t2 < t3 yield
		// only the t3 row. If two share the latest end, both remain. Any LIBERADO versioning of
		// SOL 10 on system 5 removes all of them.
		Query query = getEntityManager().createQuery("SELECT NEW " + AutorizacaoForm.class.getName() +
			"(d.id, apl.cliente, apl.sistema, apl.tecnologia, d.numeroSol) " +
			"FROM DesenvolvimentoEntity d " +   
			"  JOIN d.sistemaEntity apl" + 
			" WHERE d.numeroSol IS NOT NULL " + 
			"AND       d.status = :status " + 
			"AND       NOT EXISTS( SELECT 0 " + 
			"                  FROM VersionamentoEntity x " + 
			"                  WHERE x.sistemaEntity.id = apl.id AND " + 
			"                        x.numeroSol = d.numeroSol AND " + 
			"                        x.status = :status) " + 
			"AND       NOT EXISTS( SELECT 0 " + 
			"              \t   FROM DesenvolvimentoEntity x " + 
			"              \t   WHERE x.sistemaEntity.id = apl.id AND " + 
			"                        x.numeroSol = d.numeroSol AND " + 
			"                        x.status = :status AND " + 
			"                        (x.fim > d.fim))");
		// One named parameter binds every :status occurrence, in the outer filter and in both
		// subqueries.
		query.setParameter("status", StatusType.LIBERADO);
		List<AutorizacaoForm> lista = CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());
		// The TreeSet orders results by AutorizacaoForm's natural ordering and drops forms that
		// compare equal, so AutorizacaoForm must be Comparable.
		Set<AutorizacaoForm> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	// Último empacotamento de cada versão que ainda não foi versionada como liberada
	@Override
	public Set<AutorizacaoForm> listaPacote() {
		// Unlike listaIndividual, neither the packaging itself nor the later-packaging check looks
		// at status; only the versioning check requires LIBERADO. Per system and version, the
		// packaging with the greatest fim survives. For example, version 2.1 packaged at t1 and t2
		// leaves the t2 row, and none once a LIBERADO versioning of 2.1 exists.
		Query query = getEntityManager().createQuery("SELECT NEW " + AutorizacaoForm.class.getName() +
			"(e.id, apl.cliente, apl.sistema, apl.tecnologia, e.versao) " +
			"FROM EmpacotamentoEntity e " +   
			"  JOIN e.sistemaEntity apl" + 
			" WHERE NOT EXISTS( SELECT 0 " + 
			"                  FROM VersionamentoEntity x " + 
			"                  WHERE x.sistemaEntity.id = apl.id AND " + 
			"                        x.versao = e.versao AND " + 
			"                        x.status = :status) " + 
			"AND       NOT EXISTS( SELECT 0 " + 
			"              \t   FROM EmpacotamentoEntity x " + 
			"              \t   WHERE x.sistemaEntity.id = apl.id AND " + 
			"                        x.versao = e.versao AND " + 
			"                        (x.fim > e.fim))");
		query.setParameter("status", StatusType.LIBERADO);
		List<AutorizacaoForm> lista = CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());
		Set<AutorizacaoForm> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	// Como listaPacote, restrito às versões com aceite liberado
	@Override
	public Set<AutorizacaoForm> listaPacoteLiberado() {
		// Adds an EXISTS on AceiteEntity with the same system, version and LIBERADO status, so a
		// version whose acceptances are all non-LIBERADO is excluded.
		Query query = getEntityManager().createQuery("SELECT NEW " + AutorizacaoForm.class.getName() +
			"(e.id, apl.cliente, apl.sistema, apl.tecnologia, e.versao) " + 
			"FROM EmpacotamentoEntity e " +   
			"  JOIN e.sistemaEntity apl" +
			" WHERE NOT EXISTS( SELECT 0 " + 
			"                  FROM VersionamentoEntity x " + 
			"                  WHERE x.sistemaEntity.id = apl.id AND " + 
			"                        x.versao = e.versao AND " + 
			"                        x.status = :status) " +
			"      AND NOT EXISTS( SELECT 0 " + 
			"              \t   FROM EmpacotamentoEntity x " + 
			"              \t   WHERE x.sistemaEntity.id = apl.id AND " + 
			"                        x.versao = e.versao AND " + 
			"                        (x.fim > e.fim)) " +
			"     AND EXISTS( SELECT 0 " + 
			"              \t   FROM AceiteEntity x " + 
			"              \t   WHERE x.sistemaEntity.id = apl.id AND " + 
			"                        x.versao = e.versao AND " + 
			"                        x.status = :status)");
		query.setParameter("status", StatusType.LIBERADO);
		List<AutorizacaoForm> lista = CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());
		Set<AutorizacaoForm> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	/**
	 * Creates or updates the authorization matching form, stamping the given authorization date
	 * and the user found by login. It runs in one transaction, so the lookups and the persist or
	 * merge share it.
	 */
	@Override
	@Transactional
	public void autorizacao(AutorizacaoForm form, Date dataAutorizacao, String login) {
		AutorizacaoEntity autorizacao;
		ActionCrudType actionCrudType;
		try {
			// pesquisa throws when no row matches or when more than one does; only the no-match
			// exception lands in the catch and leads to inserting a new entity.
			autorizacao = pesquisa(form);
			actionCrudType = ActionCrudType.CHANGE;
		} catch (NoResultException ex) {
			// Nenhuma autorização existente: cria uma nova
			actionCrudType = ActionCrudType.INSERT;
			autorizacao = new AutorizacaoEntity();
			// The new authorization is attached to the system found by the form's cliente, sistema
			// and tecnologia.
			SistemaEntity aplicacao = SistemaRepository.getInstance().pesquisar(form.getCliente(), form.getSistema(), form.getTecnologia());
			autorizacao = new AutorizacaoEntity();
			autorizacao.setSistemaEntity(aplicacao);
			// data records the creation time and is set only on insert, while autorizacao below
			// takes the caller's date on every call.
			autorizacao.setData(new Date());
		}
		autorizacao.setAutorizacao(dataAutorizacao);
		// A non-empty versao takes precedence and leaves numeroSol untouched; otherwise the SOL
		// number is stored, matching how pesquisa chooses its filter.
		if (form.getVersao() != null && !form.getVersao().equals("")) {
			autorizacao.setVersao(form.getVersao());
		} else {
			autorizacao.setNumeroSol(form.getNumeroSol());
		}
		// The user is resolved again on every call, so an update records the latest authorizing
		// user.
		UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);
		autorizacao.setUsuarioEntity(usuario);
		if (actionCrudType == ActionCrudType.INSERT) {
			getEntityManager().persist(autorizacao);
		} else {
			getEntityManager().merge(autorizacao);
		}
	}

	/**
	 * Looks up the single authorization for the form's cliente, sistema and tecnologia plus its
	 * version, or plus its SOL number when the version is null or empty.
	 */
	@Override
	public AutorizacaoEntity pesquisa(AutorizacaoForm autorizacao) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		criteria.select(root);
		Predicate whereCliente = builder.equal(root.join("sistemaEntity").get("cliente"), autorizacao.getCliente());
		Predicate whereSistema = builder.equal(root.join("sistemaEntity").get("sistema"), autorizacao.getSistema());
		Predicate whereTecnologia = builder.equal(root.join("sistemaEntity").get("tecnologia"), autorizacao.getTecnologia());
		Predicate whereSolVersao;
		if (autorizacao.getVersao() != null && !autorizacao.getVersao().equals("")) {
			whereSolVersao = builder.equal(root.get(AutorizacaoEntity_.VERSAO), autorizacao.getVersao());
		} else {
			whereSolVersao = builder.equal(root.get(AutorizacaoEntity_.NUMERO_SOL), autorizacao.getNumeroSol());
		}
		criteria.where(new Predicate[] { whereCliente, whereSistema, whereTecnologia, whereSolVersao });
		// getSingleResult throws on zero or multiple matches, and autorizacao relies on the
		// zero-match case to choose insert.
		return getEntityManager().createQuery(criteria).getSingleResult();
	}

	/**
	 * Returns authorizations with the given SOL number on the system whose id is aplicacaoId, in
	 * ascending id order.
	 */
	@Override
	public List<AutorizacaoEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		criteria.select(root);
		Predicate whereNumeroSol = builder.equal(root.get(AutorizacaoEntity_.NUMERO_SOL), numeroSol);
		Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
		
		Order orderById = builder.asc(root.get(AutorizacaoEntity_.ID));
		criteria.where(new Predicate[] { whereNumeroSol, whereAplicacao });
		criteria.orderBy(new Order[] { orderById });
		return getEntityManager().createQuery(criteria).getResultList();
	}

	@Override
	public List<AutorizacaoEntity> pesquisaVersaoAplicacao(String versao, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		criteria.select(root);
		Predicate whereVersao = builder.equal(root.get(AutorizacaoEntity_.VERSAO), versao);
		Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
		
		Order orderById = builder.asc(root.get(AutorizacaoEntity_.ID));
		criteria.where(new Predicate[] { whereVersao, whereAplicacao });
		criteria.orderBy(new Order[] { orderById });
		return getEntityManager().createQuery(criteria).getResultList();
	}

	/**
	 * Matches any version in listaVersao on the given system, in ascending id order.
	 */
	@Override
	public List<AutorizacaoEntity> pesquisaVersaoAplicacao(List<String> listaVersao,	Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		criteria.select(root);
		// One equality predicate per element, combined with OR; a duplicate element only repeats a
		// predicate. An empty list gives a disjunction of zero predicates, which JPA treats as
		// false, so nothing is returned.
		Predicate[] wheresOr = new Predicate[listaVersao.size()];
		int i = 0;
		for (String tag : listaVersao) {
			wheresOr[i++] = builder.equal(root.get(AutorizacaoEntity_.VERSAO), tag);
		}
		Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
		
		Order orderById = builder.asc(root.get(AutorizacaoEntity_.ID));
		criteria.where(new Predicate[] { whereAplicacao, builder.or(wheresOr) });
		criteria.orderBy(new Order[] { orderById });
		return getEntityManager().createQuery(criteria).getResultList();
	}

	/**
	 * Returns all authorizations, highest id first, with their system and user fetched in the same
	 * query.
	 */
	@Override
	public List<AutorizacaoEntity> listaAutorizacao() {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<AutorizacaoEntity> criteria = builder.createQuery(AutorizacaoEntity.class);
		Root<AutorizacaoEntity> root = criteria.from(AutorizacaoEntity.class);
		// Fetch joins are inner joins, so authorizations lacking a system or a user are not
		// returned.
		root.fetch(AutorizacaoEntity_.SISTEMA_ENTITY);
		root.fetch(AutorizacaoEntity_.USUARIO_ENTITY);
		criteria.select(root);
		Order orderById = builder.desc(root.get(AutorizacaoEntity_.ID));
		criteria.orderBy(new Order[] { orderById });
		return getEntityManager().createQuery(criteria).getResultList();
	}
	
	
}
