/*
 * Stateless EJB that stores plannings, each being a version of an application with a set of SOL
 * numbers, and answers the queries that decide which planned SOLs are still waiting to be
 * packaged, versioned or closed. The two incluir methods and alterar write through the entity
 * manager inherited from CrudDao. They resolve the application by id and the user by login through
 * the two injected managers. The read methods are independent queries, and several of them test
 * whether EmpacotamentoEntity, HomologacaoEntity, DesenvolvimentoEntity, VersionamentoEntity or
 * AceiteEntity rows exist for the planning's application and version. Every method that returns a
 * Set copies its rows into a TreeSet, so results come back in natural order with rows that compare
 * equal collapsed into one.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.form.PlanejamentoForm;
import br.com.mivalin.gpd.kanban.KanbanEntity;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

@Stateless
public class PlanejamentoManager extends CrudDao<PlanejamentoEntity> implements IPlanejamentoManager {

	/**
	 * Resolves the application id given to incluir into the entity that the new planning points
	 * to.
	 */
	@Inject
	private IAplicacaoManager aplicacaoManager;

	/**
	 * Resolves the login string into the user stamped on the planning and on each of its SOL rows.
	 */
	@Inject
	private IUsuarioManager usuarioManager;

	@Override
	public PlanejamentoEntity incluir(Long aplicacaoId, Integer[] sols, String versao, String login,
			KanbanEntity kanbanEntity) {
		// A TreeSet both sorts and de-duplicates, so an input of {7, 3, 7} becomes {3, 7} and
		// yields two SOL rows rather than three; a null array element fails on intValue.
		Set<Long> numeroSols = new TreeSet<Long>();
		for (Integer sol : sols) {
			numeroSols.add(new Long(sol.intValue()));
		}
		return incluir(aplicacaoId, numeroSols, versao, login, kanbanEntity);
	}

	@Override
	public PlanejamentoEntity incluir(Long aplicacaoId, Set<Long> sols, String versao, String login,
			KanbanEntity kanbanEntity) {
		// No null check follows, so an unknown id or login is stored as whatever these lookups
		// return.
		AplicacaoEntity aplicacao = aplicacaoManager.find(aplicacaoId);
		UsuarioEntity usuario = usuarioManager.pesquisaLogin(login);
		PlanejamentoEntity planejamento = new PlanejamentoEntity();
		// The planning and each SOL row get their own new Date, so their timestamps can differ by
		// a few milliseconds.
		planejamento.setData(new Date());
		planejamento.setVersao(versao);
		planejamento.setAplicacaoEntity(aplicacao);
		planejamento.setUsuarioEntity(usuario);
		planejamento.setKanbanEntity(kanbanEntity);
		// One PlanejamentoSolEntity per distinct number; an empty set persists a planning with no
		// SOL rows.
		for (Long sol : sols) {
			PlanejamentoSolEntity planejamentoSol = new PlanejamentoSolEntity();
			planejamentoSol.setNumeroSol(sol);
			planejamentoSol.setData(new Date());
			planejamentoSol.setUsuarioEntity(usuario);
			planejamento.addSol(planejamentoSol);
		}
		// Only the planning is persisted explicitly; the returned instance is the same object that
		// was just persisted.
		getEntityManager().persist(planejamento);
		return planejamento;
	}

	@Override
	public void alterar(PlanejamentoEntity planejamento, Set<Long> solsSelecionadas, String login,
			KanbanEntity kanbanEntity) {
		UsuarioEntity usuario = usuarioManager.pesquisaLogin(login);
		// Reloads by id so the changes land on the managed copy rather than on the possibly
		// detached argument, of which only the id is read.
		PlanejamentoEntity planejamentoEntity = find(planejamento.getId());
		planejamentoEntity.setData(new Date());
		planejamentoEntity.setUsuarioEntity(usuario);
		planejamentoEntity.setKanbanEntity(kanbanEntity);
		// Date, user and kanban are always updated, but the SOL list is replaced only for a
		// non-empty selection; null or empty leaves the existing SOLs untouched.
		if (solsSelecionadas != null && !solsSelecionadas.isEmpty()) {
			// Old rows are unlinked, deleted and then dropped from the collection before new ones
			// are added, so the collection holds only the new selection when merge runs.
			planejamentoEntity.getListaSol().forEach(ps -> ps.setPlanejamentoEntity(null));
			planejamentoEntity.getListaSol().forEach(ps -> getEntityManager().remove(ps));
			planejamentoEntity.getListaSol().clear();
			for (Object sol : solsSelecionadas) {
				PlanejamentoSolEntity planejamentoSolEntity = new PlanejamentoSolEntity();
				// Each element is converted through its string form, so any element whose toString
				// is a plain integer is accepted.
				planejamentoSolEntity.setNumeroSol(new Long(sol.toString()));
				planejamentoSolEntity.setData(new Date());
				planejamentoSolEntity.setUsuarioEntity(usuario);
				planejamentoSolEntity.setPlanejamentoEntity(planejamentoEntity);
				planejamentoEntity.addSol(planejamentoSolEntity);
			}
		}
		getEntityManager().merge(planejamentoEntity);
	}

	@Override
	public PlanejamentoEntity pesquisar(Long id) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<PlanejamentoEntity> criteria = builder.createQuery(PlanejamentoEntity.class);
		Root<PlanejamentoEntity> root = criteria.from(PlanejamentoEntity.class);
		// Both fetches are inner joins by default, so a planning without SOLs, or whose
		// application has no environments, is not found and getSingleResult throws
		// NoResultException.
		root.fetch("listaSol");
		root.fetch("aplicacaoEntity").fetch("listaAmbiente");
		criteria.select(root);
		Predicate whereId = builder.equal(root.get("id"), id);
		criteria.where(whereId);
		return getEntityManager().createQuery(criteria).getSingleResult();
	}

	@Override
	public List<String> listaVersaoAberto() {
		// Returns the version of every planning whose application has no packaging for that
		// version yet, sorted by version; there is no DISTINCT, so a version planned twice appears
		// twice.
		Query query = getEntityManager().createQuery("SELECT ad.versao"
				+ " FROM PlanejamentoEntity ad"
				+ " WHERE NOT EXISTS( SELECT x "
				+ "                   FROM EmpacotamentoEntity x  "
				+ "				   WHERE x.aplicacaoEntity.id = ad.aplicacaoEntity.id AND "
				+ "                         x.versao = ad.versao )"
				+ "ORDER BY ad.versao");
		return CollectionUtils.transform(String.class, query.getResultList());
	}

	@Override
	public Set<Long> listaSol(String cliente, String produto, TecnologiaType tecnologia, String versao) {
		CriteriaBuilder criteriaBuilder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<Long> criteriaQuery = criteriaBuilder.createQuery(Long.class);
		Root<PlanejamentoEntity> root = criteriaQuery.from(PlanejamentoEntity.class);
		// Selects only the SOL numbers belonging to plannings that match all four of client,
		// system, technology and version.
		criteriaQuery.multiselect(root.join("listaSol").get("numeroSol"));
		Predicate whereCliente = criteriaBuilder.equal(root.join("aplicacaoEntity").get("cliente"), cliente);
		Predicate whereSistema = criteriaBuilder.equal(root.join("aplicacaoEntity").get("sistema"), produto);
		Predicate whereTecnologia = criteriaBuilder.equal(root.join("aplicacaoEntity").get("tecnologia"), tecnologia);
		Predicate whereVersao = criteriaBuilder.equal(root.get("versao"), versao);
		criteriaQuery.where(whereCliente, whereSistema, whereTecnologia, whereVersao);
		criteriaQuery.orderBy(criteriaBuilder.asc(root.join("listaSol").get("numeroSol")));
		List<Long> lista = getEntityManager().createQuery(criteriaQuery).getResultList();
		// The TreeSet re-sorts and removes repeats, so a number planned in two matching plannings
		// is returned once.
		Set<Long> listaRetorno = new TreeSet<Long>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	@Override
	public List<PlanejamentoForm> listaVersaoServidor() {
		// Builds one PlanejamentoForm per planned SOL that has no packaging row for the same
		// application, version and SOL number, with status fixed to 'PLANEJADA' and the newest
		// plannings first.
		Query query = getEntityManager().createQuery("SELECT NEW " + PlanejamentoForm.class.getName()
				+ "(apl.sistema, apl.cliente, apl.tecnologia, planej.versao, sol.numeroSol, 'PLANEJADA', planej.data, usu.login)"
				+ " FROM PlanejamentoEntity planej" + " JOIN planej.aplicacaoEntity apl"
				+ " JOIN planej.listaSol sol"
				+ " JOIN planej.usuarioEntity usu"
				+ " WHERE NOT EXISTS( SELECT 0 "
				+ "                   FROM EmpacotamentoEntity x "
				+ "                   WHERE x.aplicacaoEntity.id = planej.aplicacaoEntity.id AND "
				+ "                         x.versao = planej.versao AND "
				+ "                         x.numeroSol = sol.numeroSol)"
				+ " ORDER BY planej.data DESC");
		return CollectionUtils.transform(PlanejamentoForm.class, query.getResultList());
	}

	@Override
	public Set<PlanejamentoEntity> listaPlanejamento() {
		// Keeps a planning unless a packaging for its application and version started after the
		// planning date. For example, a planning made at 10:00 is dropped if packaging began at
		// 11:00 but kept if it began at 09:00. The fetch join loads the SOLs in the same query.
		Query query = getEntityManager().createQuery("SELECT p"
				+ " FROM PlanejamentoEntity p  "
				+ " JOIN FETCH p.listaSol ps"
				+ " WHERE NOT EXISTS( SELECT x "
				+ "                   FROM EmpacotamentoEntity x  "
				+ "				   WHERE x.aplicacaoEntity.id = p.aplicacaoEntity.id AND "
				+ "                         x.versao = p.versao AND "
				+ "	                     x.inicio > p.data)");
		List<PlanejamentoEntity> lista = CollectionUtils.transform(PlanejamentoEntity.class, query.getResultList());
		// The fetch join can return the same planning once per SOL row, and the TreeSet collapses
		// those repeats.
		return new TreeSet<PlanejamentoEntity>(lista);
	}

	@Override
	public Set<PlanejamentoSolEntity> listaEmpacotamentoIniciar(String login) {
		// A SOL row qualifies when three conditions hold. It has no packaging yet for its
		// application, version and number. The given login already has some packaging for that
		// application and version. A homologation for that SOL ends after the reference
		// development end.
		Query query = getEntityManager().createQuery("SELECT ps"
				+ " FROM PlanejamentoSolEntity ps"
				+ " WHERE NOT EXISTS( SELECT x "
				+ "                   FROM EmpacotamentoEntity x  "
				+ "				   WHERE x.aplicacaoEntity.id = ps.planejamentoEntity.aplicacaoEntity.id AND "
				+ "                         x.versao = ps.planejamentoEntity.versao AND "
				+ "						 x.numeroSol = ps.numeroSol ) AND "
				+ "	   EXISTS( SELECT x "
				+ "               FROM EmpacotamentoEntity x  "
				+ "			   WHERE x.aplicacaoEntity.id = ps.planejamentoEntity.aplicacaoEntity.id AND "
				+ "                    x.versao = ps.planejamentoEntity.versao AND "
				+ "                    x.usuarioEntity.login = :login) AND "
				+ "      EXISTS( SELECT x "
				+ "              FROM HomologacaoEntity x "
				+ "              WHERE x.aplicacaoEntity.id = ps.planejamentoEntity.aplicacaoEntity.id AND "
				+ "                    x.numeroSol = ps.numeroSol AND "
				+ "                    (x.fim > ( SELECT MAX(y.fim) "
				+ "                               FROM DesenvolvimentoEntity y "
				+ "                               WHERE y.aplicacaoEntity.id = x.aplicacaoEntity.id AND "
				+ "                                     y.numeroSol = x.numeroSol AND "
				+ "                                     y.status = :liberado AND "
				+ "                                     NOT EXISTS( SELECT z "
				+ "							 					  FROM DesenvolvimentoEntity z "
				+ "                                                 WHERE z.aplicacaoEntity.id = y.aplicacaoEntity.id AND "
				+ "															z.numeroSol = y.numeroSol AND "
				+ "                                                       z.status = :liberado AND "
				+ "															z.id > y.id))))");
		// In the nested subqueries the reference development is the LIBERADO row with the highest
		// id, not the latest end. For example, with LIBERADO rows id 5 ending at 10:00 and id 8
		// ending at 09:00, the threshold is 09:00, so a homologation ending at 09:30 qualifies.
		query.setParameter("liberado", StatusType.LIBERADO);
		query.setParameter("login", login);

		List<PlanejamentoSolEntity> lista = CollectionUtils.transform(PlanejamentoSolEntity.class,
				query.getResultList());
		Set<PlanejamentoSolEntity> listaRetorno = new TreeSet<PlanejamentoSolEntity>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	@Override
	public Set<PlanejamentoEntity> listaEmpacotamentoFechar(String login) {
		// Returns plannings whose SOL row count equals the number of this login's committed,
		// unfinished packagings for the same application and version. For example, three SOLs and
		// three such packagings match. A planning with no SOLs matches when the user has none.
		Query query = getEntityManager().createQuery("SELECT p "
				+ "FROM PlanejamentoEntity p "
				+ "WHERE ( SELECT COUNT(x) "
				+ "        FROM PlanejamentoSolEntity x  "
				+ "		 WHERE x.planejamentoEntity.id = p.id AND "
				+ "              x.planejamentoEntity.versao = p.versao) = "
				+ "	   ( SELECT COUNT(x) "
				+ "        FROM EmpacotamentoEntity x  " + "	     WHERE x.aplicacaoEntity.id = p.aplicacaoEntity.id AND "
				+ "              x.usuarioEntity.login = :login AND " + "              x.versao = p.versao AND "
				+ "              x.commit = :sim AND " + "              x.fim IS NULL)");
		query.setParameter("sim", true);
		query.setParameter("login", login);

		List<PlanejamentoEntity> lista = CollectionUtils.transform(PlanejamentoEntity.class,
				query.getResultList());
		Set<PlanejamentoEntity> listaRetorno = new TreeSet<PlanejamentoEntity>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	@Override
	public Set<PlanejamentoEntity> listPlanejadoNaoVersionado() {
		// Fetches SOLs, application and user in one query and drops plannings whose application
		// and version have any versioning not DESCARTADO, or any BLOQUEADO acceptance. A version
		// whose only versioning rows are DESCARTADO is still listed.
		TypedQuery<PlanejamentoEntity> query = getEntityManager().createQuery("SELECT p "
				+ " FROM PlanejamentoEntity p  "
				+ " JOIN FETCH p.listaSol ls"
				+ " JOIN FETCH p.aplicacaoEntity a"
				+ " JOIN FETCH p.usuarioEntity u"
				+ " WHERE NOT EXISTS ( SELECT 0 "
				+ "			 			FROM VersionamentoEntity x  "
				+ "	     	 			WHERE x.aplicacaoEntity = a AND "
				+ "               			  x.versao = p.versao AND "
				+ "								  x.status != :status) "
				+ "   AND NOT EXISTS (SELECT 0 "
				+ "                   FROM AceiteEntity x  "
				+ "	     	  		WHERE x.aplicacaoEntity = a AND "
				+ "               		   x.versao = p.versao AND "
				+ "								x.status = :statusBloqueado) ", PlanejamentoEntity.class);
		query.setParameter("status", StatusType.DESCARTADO);
		query.setParameter("statusBloqueado", StatusType.BLOQUEADO);

		List<PlanejamentoEntity> lista = query.getResultList();
		Set<PlanejamentoEntity> listaRetorno = new TreeSet<PlanejamentoEntity>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	@Override
	public List<PlanejamentoSolEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId) {
		// Finds every SOL row with this number under any planning of the given application, in
		// ascending id order, which is the order of insertion under the sequence.
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<PlanejamentoSolEntity> criteria = builder.createQuery(PlanejamentoSolEntity.class);
		Root<PlanejamentoSolEntity> root = criteria.from(PlanejamentoSolEntity.class);
		criteria.select(root);
		Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
		Predicate whereAplicacao = builder.equal(root.join("planejamentoEntity").join("aplicacaoEntity").get("id"),
				aplicacaoId);
		Order orderById = builder.asc(root.get("id"));
		criteria.where(whereNumeroSol, whereAplicacao);
		criteria.orderBy(orderById);
		return getEntityManager().createQuery(criteria).getResultList();
	}

	@Override
	public PlanejamentoEntity pesquisa(String cliente, String sistema, TecnologiaType tecnologia,
			String pacote) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<PlanejamentoEntity> criteria = builder.createQuery(PlanejamentoEntity.class);
		Root<PlanejamentoEntity> root = criteria.from(PlanejamentoEntity.class);
		criteria.select(root);
		Predicate whereCliente = builder.equal(root.join("aplicacaoEntity").get("cliente"), cliente);
		Predicate whereSistema = builder.equal(root.join("aplicacaoEntity").get("sistema"), sistema);
		Predicate whereTecnologia = builder.equal(root.join("aplicacaoEntity").get("tecnologia"), tecnologia);
		Predicate wherePacote = builder.equal(root.get("versao"), pacote);
		criteria.where(whereCliente, whereSistema, whereTecnologia, wherePacote);
		// getSingleResult throws NoResultException when nothing matches and
		// NonUniqueResultException when two plannings share these four values.
		return getEntityManager().createQuery(criteria).getSingleResult();
	}

	@Override
	public PlanejamentoEntity pesquisaPlanejamentoParaVersionar(String cliente, String sistema, TecnologiaType tecnologia, String versao) {
		String script = "SELECT p "
				+ " FROM PlanejamentoEntity p  "
				+ " JOIN FETCH p.listaSol ls"
				+ " WHERE p.versao = :versao "
				+ "	 AND p.aplicacaoEntity.cliente = :cliente "
				+ "	 AND p.aplicacaoEntity.sistema = :sistema "
				+ "	 AND p.aplicacaoEntity.tecnologia = :tecnologia ";

		TypedQuery<PlanejamentoEntity> query = getEntityManager().createQuery(script, PlanejamentoEntity.class);
		query.setParameter("versao", versao);
		query.setParameter("cliente", cliente);
		query.setParameter("sistema", sistema);
		query.setParameter("tecnologia", tecnologia);

		return query.getSingleResult();
	}
}
