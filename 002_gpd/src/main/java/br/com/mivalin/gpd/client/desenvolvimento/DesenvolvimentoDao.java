/*
 * Stores and queries development locks, kept as DesenvolvimentoEntity rows that tie a branch
 * number (numeroSol) to a system and a user, with start and end timestamps and a status. iniciar
 * opens a row as BLOQUEADO with no end time, and finalizar or descartar close it as LIBERADO or
 * DESCARTADO. A closed LIBERADO row also goes through the homologation repository, which is asked
 * to block and then release that branch. Open rows are those whose fim is null. Many list queries
 * keep only the highest-id row per system and branch, then filter it against the homologation,
 * quality, packaging, versioning, planning, acceptance and authorization tables.
 */
package br.com.mivalin.gpd.client.desenvolvimento;

import br.com.mivalin.gpd.client.form.AutorizacaoForm;
import br.com.mivalin.gpd.client.homologacao.HomologacaoRepository;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.mivalin.gpd.client.util.DataHoraUtils;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implements DesenvolvimentoRepository on CrudDao, whose find and getEntityManager are used by the
 * methods below.
 */
@JArchDao
public class DesenvolvimentoDao extends CrudDao<DesenvolvimentoEntity> implements DesenvolvimentoRepository {

	@Override
	public boolean existeBloqueado(String projetoSvn, String sistema, String branch) {
		// True when at least one still-open BLOQUEADO row matches the system name, SVN project and
		// branch, where the branch is compared against numeroSol. The full result list is loaded
		// only to test whether it is empty.
		Query query = getEntityManager()
				.createQuery("SELECT ad FROM DesenvolvimentoEntity ad "
						+ "WHERE ad.sistemaEntity.sistema = :sistema AND "
						+ "	   ad.sistemaEntity.projetoSvn = :projetoSvn AND "
						+ "	   ad.numeroSol = :branch AND "
						+ "      ad.status = :bloqueado AND "
						+ "      ad.fim IS NULL");
		query.setParameter("sistema", sistema);
		query.setParameter("projetoSvn", projetoSvn);
		query.setParameter("branch", branch);
		query.setParameter("bloqueado", StatusType.BLOQUEADO);

		return !query.getResultList().isEmpty();
	}

	@Override
	public boolean existeFinalizado(String projetoSvn, String sistema, String branch) {
		// Counterpart of existeBloqueado that requires a closed LIBERADO row. It does not look for
		// a later open row, so a branch finished once and then started again makes both methods
		// return true.
		Query query = getEntityManager()
				.createQuery("SELECT ad FROM DesenvolvimentoEntity ad "
						+ "WHERE ad.sistemaEntity.sistema = :sistema AND "
						+ "	   ad.sistemaEntity.projetoSvn = :projetoSvn AND "
						+ "	   ad.numeroSol = :branch AND "
						+ "      ad.status = :liberado AND "
						+ "      ad.fim IS NOT NULL");
		query.setParameter("sistema", sistema);
		query.setParameter("projetoSvn", projetoSvn);
		query.setParameter("branch", branch);
		query.setParameter("liberado", StatusType.LIBERADO);

		return !query.getResultList().isEmpty();
	}

	@Override
	public List<DesenvolvimentoEntity> aplicacaoEmUso(String sistema, String projetoSvn, String login) {
		// Returns the user's open rows on the given system and SVN project. Status is not
		// filtered, so only the null fim marks a row as in use.
		Query query = getEntityManager()
				.createQuery("SELECT ad FROM DesenvolvimentoEntity ad "
						+ "WHERE ad.sistemaEntity.sistema = :sistema AND "
						+ "	   ad.sistemaEntity.projetoSvn = :projetoSvn AND "
						+ "	   ad.usuarioEntity.login = :login AND "
						+ "      ad.fim IS NULL");
		query.setParameter("sistema", sistema);
		query.setParameter("projetoSvn", projetoSvn);
		query.setParameter("login", login);

		// The raw result list is passed through CollectionUtils.transform with the entity class to
		// get a typed list.
		return CollectionUtils.transform(DesenvolvimentoEntity.class, query.getResultList());
	}

	@Override
	public boolean solAberto(String numeroSol, String login) {
		// Checks for an open row for this branch and user on any system, because no system
		// condition is applied.
		Query query = getEntityManager().createQuery(
				"SELECT ad FROM DesenvolvimentoEntity ad " + "WHERE ad.numeroSol = :numeroSol AND "
						+ "	   ad.usuarioEntity.login = :login AND " + "      ad.fim IS NULL");
		query.setParameter("numeroSol", numeroSol);
		query.setParameter("login", login);
		// Any exception raised while running the query is passed on to the caller, so false
		// only means that no open row was found.
		List<DesenvolvimentoEntity> listaRetorno = CollectionUtils.transform(DesenvolvimentoEntity.class,
				query.getResultList());
		return !listaRetorno.isEmpty();
	}

	@Override
	@Transactional
	public void iniciar(Long aplicacaoId, String branch, String usuario) {
		// The system is looked up by id and the user by login through the repositories' static
		// instances, before the new row is built.
		SistemaEntity sistemaEntity = SistemaRepository.getInstance().find(aplicacaoId);
		UsuarioEntity usuarioEntity = UsuarioRepository.getInstance().pesquisaLogin(usuario);

		var desenvolvimentoEntity = new DesenvolvimentoEntity();
		desenvolvimentoEntity.setNumeroSol(branch);
		desenvolvimentoEntity.setSistemaEntity(sistemaEntity);
		// Only inicio is set. Leaving fim unset is what makes the row count as open in
		// existeBloqueado, solAberto, listaSolAberto and listaAberto.
		desenvolvimentoEntity.setInicio(new Date());
		desenvolvimentoEntity.setStatus(StatusType.BLOQUEADO);
		desenvolvimentoEntity.setUsuarioEntity(usuarioEntity);

		// No check for an existing open row is made here. existeBloqueado is the method that
		// reports one.
		getEntityManager().persist(desenvolvimentoEntity);
	}

	@Override
	@Transactional
	public void finalizar(Long id) {
		// The close and the homologation calls below share the one transaction opened by
		// @Transactional, so an unchecked exception from the homologation step also rolls back the
		// close.
		var desenvolvimentoEntity = find(id);
		desenvolvimentoEntity.setFim(new Date());
		desenvolvimentoEntity.setStatus(StatusType.LIBERADO);
		getEntityManager().merge(desenvolvimentoEntity);

		// Client, system name, technology, branch and login are taken from the closed row's system
		// and user. The id returned by bloquear goes straight to liberar, so the homologation
		// record is blocked and released within this call.
		var homologacaoId = HomologacaoRepository.getInstance().bloquear(
				desenvolvimentoEntity.getSistemaEntity().getCliente(), desenvolvimentoEntity.getSistemaEntity().getSistema(),
				desenvolvimentoEntity.getSistemaEntity().getTecnologia(), desenvolvimentoEntity.getNumeroSol(),
				desenvolvimentoEntity.getUsuarioEntity().getLogin());
		HomologacaoRepository.getInstance().liberar(homologacaoId);
	}

	@Override
	@Transactional
	public void descartar(Long id) {
		// Closes the row the same way as finalizar but as DESCARTADO and without any homologation
		// step. Queries that require LIBERADO, such as existeFinalizado, therefore skip discarded
		// rows.
		var desenvolvimentoEntity = find(id);
		desenvolvimentoEntity.setFim(new Date());
		desenvolvimentoEntity.setStatus(StatusType.DESCARTADO);
		getEntityManager().merge(desenvolvimentoEntity);
	}

	@Override
	@SuppressWarnings("unchecked")
	public DesenvolvimentoEntity pesquisaBranch(String branch) {
		// Returns the row with the highest id for the branch on any system, because the NOT EXISTS
		// drops every row that has a later id. For example, rows 5 and 9 with the same numeroSol
		// give row 9. If there are none, getSingleResult throws NoResultException.
		Query query = getEntityManager()
				.createQuery("SELECT ad FROM DesenvolvimentoEntity ad "
						+ "WHERE ad.numeroSol = :numeroSol AND "
						+ "      NOT EXISTS( SELECT 0 "
						+ "				   FROM DesenvolvimentoEntity x "
						+ "                  WHERE x.numeroSol = ad.numeroSol AND "
						+ "                        x.id > ad.id)");
		query.setParameter("numeroSol", branch);

		return (DesenvolvimentoEntity) query.getSingleResult();
	}

	@Override
	public List<String> listaSolAberto(String login) {
		// Collects the branch numbers of the user's open rows. Null numbers are excluded by the
		// query.
		Query query = getEntityManager()
				.createQuery("SELECT ad FROM DesenvolvimentoEntity ad "
						+ "WHERE ad.usuarioEntity.login = :login AND "
						+ "      ad.numeroSol IS NOT NULL AND "
						+ "      ad.fim IS NULL");
		query.setParameter("login", login);

		List<DesenvolvimentoEntity> lista = CollectionUtils.transform(DesenvolvimentoEntity.class,
				query.getResultList());
		List<String> listaRetorno = new ArrayList<>();

		for (var desenvolvimentoEntity : lista) {
			// The same branch open on two systems appears twice, because the list is not
			// deduplicated.
			listaRetorno.add("" + desenvolvimentoEntity.getNumeroSol());
		}

		return listaRetorno;
	}

	@Override
	public List<DesenvolvimentoEntity> listaUltimasSol(String login) {
		// Keeps the latest row per user, branch and system, newest start first, and fetches the
		// system and user in the same query. For example, ids 3 and 7 for branch A on system 1 and
		// id 4 for branch A on system 2 return rows 7 and 4.
		Query query = getEntityManager().createQuery(
				"SELECT d FROM DesenvolvimentoEntity d " + "JOIN FETCH d.sistemaEntity apl "
						+ "JOIN FETCH d.usuarioEntity usu " + "WHERE d.usuarioEntity.login = :login AND "
						+ "      d.numeroSol IS NOT NULL AND " + "      NOT EXISTS( SELECT 0 "
						+ "                  FROM DesenvolvimentoEntity x "
						+ "                  WHERE x.usuarioEntity.id = d.usuarioEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.id > d.id) " + "ORDER BY d.inicio DESC");
		query.setParameter("login", login);

		List<DesenvolvimentoEntity> lista = CollectionUtils.transform(DesenvolvimentoEntity.class,
				query.getResultList());
		return lista;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DesenvolvimentoEntity> listaUltimasSol() {
		// Without a login, the latest row is chosen per branch and system across users. A later
		// row by another user therefore hides an earlier user's row.
		Query query = getEntityManager().createQuery(
				"SELECT d FROM DesenvolvimentoEntity d " + "JOIN FETCH d.sistemaEntity apl "
						+ "JOIN FETCH d.usuarioEntity usu " + "WHERE d.numeroSol IS NOT NULL AND "
						+ "      NOT EXISTS( SELECT 0 "
						+ "                  FROM DesenvolvimentoEntity x "
						+ "                  WHERE x.numeroSol = d.numeroSol AND "
						+ "                        x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.id > d.id) " + "ORDER BY d.inicio DESC");

		List<DesenvolvimentoEntity> lista = CollectionUtils.transform(DesenvolvimentoEntity.class,
				query.getResultList());
		return lista;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DesenvolvimentoEntity> listaNaoEmpacotadoNaoVersionado() {
		// Selects finished LIBERADO rows that are the latest LIBERADO row for their system and
		// branch. Later discarded rows do not hide them because the subquery also requires
		// LIBERADO. A homologation must have ended at or after the development end. There must be
		// no packaging row, and no non-discarded versioning started at or after the development
		// end.
		TypedQuery<DesenvolvimentoEntity> query = getEntityManager()
				.createQuery("SELECT d FROM DesenvolvimentoEntity d "
						+ "WHERE d.numeroSol IS NOT NULL AND "
						+ "      d.fim IS NOT NULL AND "
						+ "      d.status = :liberado AND "
						+ "      NOT EXISTS( SELECT 0 "
						+ "                  FROM DesenvolvimentoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.status = :liberado AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        x.id > d.id) AND "
						+ "      EXISTS( SELECT 0 "
						+ "              FROM HomologacaoEntity x " + "              WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                    x.numeroSol = d.numeroSol AND "
						+ "                    x.fim IS NOT NULL AND " + "                    x.fim >= d.fim) AND "
						+ "      NOT EXISTS( SELECT 0 " + "                  FROM EmpacotamentoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol) AND "
						+ "      NOT EXISTS( SELECT 0 " + "                  FROM VersionamentoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        x.status != :descartado AND " + "                        x.inicio >= d.fim) AND "
						+ "      NOT EXISTS( SELECT 0 " + "                  FROM AutorizacaoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        (x.autorizacao < :inicioDia OR x.autorizacao > :fimDia)) "
						+ "ORDER BY d.numeroSol DESC", DesenvolvimentoEntity.class);
		query.setParameter("descartado", StatusType.DESCARTADO);
		query.setParameter("liberado", StatusType.LIBERADO);
		// Today's bounds come from DataHoraUtils and are applied to the authorization subquery
		// above. Results are ordered by branch number, highest first.
		query.setParameter("inicioDia", DataHoraUtils.inicioDia(new Date()));
		query.setParameter("fimDia", DataHoraUtils.fimDia(new Date()));
		return query.getResultList();
	}

	@Override
	public Set<String> pesquisaFinalizadoNaoPlanejado(Long aplicacaoId) {
		// Returns branch numbers of LIBERADO rows on the given system that appear in no planning
		// entry for that system and have no LIBERADO versioning. The one status parameter serves
		// both conditions.
		Query query = getEntityManager()
				.createQuery("SELECT d.numeroSol FROM DesenvolvimentoEntity d "
						+ " WHERE d.numeroSol IS NOT NULL AND " + "       d.status = :status AND "
						+ "       d.sistemaEntity.id = :idAplicacao AND "
						+ "       NOT EXISTS( SELECT 0 " + "                   FROM PlanejamentoSolEntity x "
						+ "                   WHERE x.numeroSol = d.numeroSol AND "
						+ "                         x.planejamentoEntity.sistemaEntity.id = d.sistemaEntity.id) AND "
						+ "       NOT EXISTS( SELECT 0 " + "                   FROM VersionamentoEntity x "
						+ "                   WHERE x.numeroSol = d.numeroSol AND "
						+ "                         x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                          x.status = :status) " + "ORDER BY d.numeroSol");
		query.setParameter("idAplicacao", aplicacaoId);
		query.setParameter("status", StatusType.LIBERADO);

		// The TreeSet merges repeated numbers, so a branch released twice on the system appears
		// once. It sorts them as strings, so "10" comes before "9".
		try {
			// Any failure here is reported as a missing-branch error, with the original exception kept as its cause.
			// An empty result is returned as an empty set, not as this error.
			return new TreeSet<>( CollectionUtils.transform(String.class, query.getResultList()) );
		} catch (Exception ex) {
			throw new RuntimeException("Não existe Branch para planejamento neste Cliente/Produto/Tecnologia", ex);
		}
	}

	@Override
	public Set<DesenvolvimentoEntity> listaAberto(String login) {
		// Builds with the Criteria API the open rows of a user, using an inner join on
		// usuarioEntity to reach the login.
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<DesenvolvimentoEntity> criteria = builder.createQuery(DesenvolvimentoEntity.class);
		Root<DesenvolvimentoEntity> root = criteria.from(DesenvolvimentoEntity.class);
		criteria.select(root);

		Predicate whereLogin = builder.equal(root.join("usuarioEntity").get("login"), login);
		Predicate whereFim = builder.isNull(root.get("fim"));
		criteria.where(whereLogin, whereFim);

		List<DesenvolvimentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
		// TreeSet orders by the entity's natural ordering and keeps one of any entries that
		// compare as equal. DesenvolvimentoEntity must therefore be Comparable, or adding throws
		// ClassCastException.
		Set<DesenvolvimentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);

		return listaRetorno;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Set<DesenvolvimentoEntity> listaQualidade() {
		// Keeps the latest LIBERADO row per system and branch that has no quality record still
		// open or ended after the development end. It must also have no homologation that ended
		// after that time. For example, with development ended at 10:00, a quality record ended at
		// 09:00 does not exclude the row, but one ended at 11:00 does.
		var query = getEntityManager()
				.createQuery("SELECT d FROM DesenvolvimentoEntity d "
						+ "WHERE d.numeroSol IS NOT NULL AND "
						+ "      d.status = :status AND "
						+ "      NOT EXISTS( SELECT 0 " + "                  FROM DesenvolvimentoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        x.status = d.status AND " + "                        x.id > d.id) AND "
						+ "      NOT EXISTS( SELECT 0 " + "                  FROM QualidadeEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        (x.fim > d.fim OR x.fim IS NULL)) AND "
						+ "      NOT EXISTS( SELECT 0 " + "                  FROM HomologacaoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.fim IS NOT NULL AND " + "                        x.numeroSol = d.numeroSol AND "
						+ "                        (x.fim > d.fim OR x.fim IS NULL))");
		query.setParameter("status", StatusType.LIBERADO);
		List<DesenvolvimentoEntity> lista = CollectionUtils.transform(DesenvolvimentoEntity.class,
				query.getResultList());

		Set<DesenvolvimentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Set<DesenvolvimentoEntity> listaHomologacao() {
		// Keeps the latest LIBERADO row per system and branch whose homologation is neither open
		// nor ended after the development end. With development ended at 10:00, a homologation
		// ended at 09:00 from an earlier cycle keeps the row listed, while an open one removes it.
		var query = getEntityManager()
				.createQuery("SELECT d FROM DesenvolvimentoEntity d "
						+ "WHERE d.numeroSol IS NOT NULL AND "
						+ "      d.status = :status AND "
						+ "      NOT EXISTS( SELECT 0 " + "                  FROM DesenvolvimentoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        x.status = d.status AND " + "                        x.id > d.id) AND "
						+ "      NOT EXISTS( SELECT 0 " + "                  FROM HomologacaoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        (x.fim > d.fim OR x.fim IS NULL))");
		query.setParameter("status", StatusType.LIBERADO);
		List<DesenvolvimentoEntity> lista = CollectionUtils.transform(DesenvolvimentoEntity.class,
				query.getResultList());

		Set<DesenvolvimentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Set<DesenvolvimentoEntity> listaAceiteIndividual(AmbienteType ambiente) {
		// Keeps the latest LIBERADO row per system and branch, fetching its user and system, when
		// the branch is not planned and has no LIBERADO versioning. It must also have no
		// non-discarded acceptance in the given environment that is open or ended after the
		// development end.
		var query = getEntityManager()
				.createQuery("SELECT d FROM DesenvolvimentoEntity d "
						+ "JOIN FETCH d.usuarioEntity "
						+ "JOIN FETCH d.sistemaEntity "
						+ "WHERE d.numeroSol IS NOT NULL AND "
						+ "      d.status = :liberado AND "
						+ "      NOT EXISTS( SELECT 0 "
						+ "                  FROM DesenvolvimentoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        x.status = d.status AND "
						+ "                        x.id > d.id) AND "
						+ "      NOT EXISTS( SELECT 0 "
						+ "                  FROM PlanejamentoSolEntity x "
						+ "                  WHERE x.planejamentoEntity.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol) AND "
						+ "      NOT EXISTS( SELECT 0 "
						+ "                  FROM VersionamentoEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        x.status = :liberado) AND "
						+ "      NOT EXISTS( SELECT 0 "
						+ "                  FROM AceiteEntity x "
						+ "                  WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
						+ "                        x.numeroSol = d.numeroSol AND "
						+ "                        x.status != :descartado AND "
						+ " 		                x.ambiente = :ambiente AND "
						+ "                        (x.fim > d.fim OR x.fim IS NULL))");
		// The liberado parameter serves both the main filter and the versioning subquery. The
		// descartado and ambiente parameters apply only to the acceptance subquery.
		query.setParameter("liberado", StatusType.LIBERADO);
		query.setParameter("descartado", StatusType.DESCARTADO);
		query.setParameter("ambiente", ambiente);
		List<DesenvolvimentoEntity> lista = CollectionUtils.transform(DesenvolvimentoEntity.class,
				query.getResultList());

		Set<DesenvolvimentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	@Override
	public List<DesenvolvimentoEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId) {
		// Returns every row for the branch on the given system in ascending id order, so the last
		// element is the latest row for that pair.
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<DesenvolvimentoEntity> criteria = builder.createQuery(DesenvolvimentoEntity.class);
		Root<DesenvolvimentoEntity> root = criteria.from(DesenvolvimentoEntity.class);
		criteria.select(root);

		Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
		Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
		Order orderById = builder.asc(root.get("id"));
		criteria.where(whereNumeroSol, whereAplicacao);
		criteria.orderBy(orderById);

		return getEntityManager().createQuery(criteria).getResultList();
	}

	@Override
	public List<AutorizacaoForm> listaDesenvolvimento() {
		// The SELECT NEW expression builds AutorizacaoForm objects directly from id, client,
		// system, technology and branch. That class needs a constructor taking those five values
		// in this order.
		Query query = getEntityManager().createQuery("SELECT NEW " + AutorizacaoForm.class.getName()
				+ "(d.id, apl.cliente, apl.sistema, apl.tecnologia, d.numeroSol) FROM DesenvolvimentoEntity d "
				+ "  JOIN d.sistemaEntity apl" + " WHERE d.fim is not null "
				+ "  AND NOT EXISTS (SELECT 0 FROM VersionamentoEntity x "
				+ "    WHERE apl = x.sistemaEntity " + "      AND d.numeroSol = x.numeroSol) "
				+ " AND NOT EXISTS (SELECT 0 FROM PlanejamentoEntity x " + "    JOIN x.listaSol x2 "
				+ "    WHERE apl = x.sistemaEntity " + "      AND d.numeroSol = x2.numeroSol)"
				+ "ORDER BY d.sistemaEntity.cliente, d.sistemaEntity.sistema, d.numeroSol");
		// Results are ordered by client, system name and branch number, and the raw list is
		// converted to a typed list.
		return CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());
	}
}
