/*
 * Tracks development sessions of a SOL number on an application by a user. iniciar opens a record
 * with inicio set, fim null and status BLOQUEADO. finalizar closes it as LIBERADO, and descartar
 * closes it as DESCARTADO. finalizar then runs one homologation cycle through IHomologacaoManager.
 * Every other method is a read-only JPQL or Criteria query over the same table: it finds open
 * records (fim IS NULL), or the latest LIBERADO record per application and SOL (highest id),
 * checked against the homologation, quality, acceptance, packaging, versioning, planning and
 * authorization entities. The only shared state is the persistence context reached through
 * CrudDao's getEntityManager().
 */
package br.com.mivalin.gpd.desenvolvimento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.form.AutorizacaoForm;
import br.com.mivalin.gpd.homologacao.IHomologacaoManager;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.mivalin.gpd.util.DataHoraUtils;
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
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@Stateless
public class DesenvolvimentoManager
		extends CrudDao<DesenvolvimentoEntity> implements IDesenvolvimentoManager
{

	/**
	 * getEntityManager() and find(id) come from CrudDao; these three managers are used only by
	 * iniciar and finalizar.
	 */
	@Inject
	private IAplicacaoManager aplicacaoManager;
	@Inject
	private IUsuarioManager usuarioManager;
	@Inject
	private IHomologacaoManager homologacaoManager;

	/**
	 * Returns the user's open records (fim IS NULL) whose application matches both sistema and
	 * projetoSvn; an empty list means nothing is open, and more than one row can come back because
	 * iniciar does not check for an open record first.
	 */
	@Override
	public List<DesenvolvimentoEntity> aplicacaoEmUso(String sistema,	String projetoSvn, String login)
	{
		Query query = getEntityManager().
			createQuery("SELECT ad "
			+ "FROM DesenvolvimentoEntity ad "
			+ "WHERE ad.aplicacaoEntity.sistema = :sistema AND 	"
			+ " 	   ad.aplicacaoEntity.projetoSvn = :projetoSvn AND 	"
			+ " 	   ad.usuarioEntity.login = :login AND "
			+ "       ad.fim IS NULL");
		query.setParameter("sistema", sistema);
		query.setParameter("projetoSvn", projetoSvn);
		query.setParameter("login", login);

		return (List<DesenvolvimentoEntity>) CollectionUtils.transform(DesenvolvimentoEntity.class, query.getResultList());
	}

	/**
	 * True when the user has at least one open record for this SOL in any application; any
	 * exception thrown while running the query is rethrown as a RuntimeException.
	 */
	@Override
	public boolean solAberto(long numeroSol, String login)
	{
		Query query = getEntityManager().
			createQuery("SELECT ad "
			+ "FROM DesenvolvimentoEntity ad "
			+ "WHERE ad.numeroSol = :numeroSol AND "
			+ " 	   ad.usuarioEntity.login = :login AND "
			+ "       ad.fim IS NULL");
		query.setParameter("numeroSol", numeroSol);
		query.setParameter("login", login);

		try
		{
			List<DesenvolvimentoEntity> listaRetorno = (List<DesenvolvimentoEntity>) CollectionUtils.transform(DesenvolvimentoEntity.class, query.getResultList());
			return !listaRetorno.isEmpty();
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	/**
	 * Opens a session with inicio set to now, fim left null and status BLOQUEADO, so the record
	 * shows up in the fim IS NULL queries (aplicacaoEmUso, solAberto, listaSolAberto, listaAberto)
	 * until finalizar or descartar closes it.
	 */
	@Override
	public void iniciar(Long aplicacaoId, Long numeroSol, String usuario)
	{
		AplicacaoEntity aplicacaoEntity = aplicacaoManager.find(aplicacaoId);
		UsuarioEntity usuarioEntity = (UsuarioEntity) usuarioManager.pesquisaLogin(usuario);

		DesenvolvimentoEntity desenvolvimentoEntity = new DesenvolvimentoEntity();
		desenvolvimentoEntity.setNumeroSol(numeroSol);
		desenvolvimentoEntity.setAplicacaoEntity(aplicacaoEntity);
		desenvolvimentoEntity.setInicio(new Date());
		desenvolvimentoEntity.setStatus(StatusType.BLOQUEADO);
		desenvolvimentoEntity.setUsuarioEntity(usuarioEntity);

		getEntityManager().persist(desenvolvimentoEntity);
	}
	/**
	 * Closes the record as LIBERADO, then runs a homologation for the same cliente, sistema,
	 * tecnologia, SOL and login: bloquear returns a homologation id, and liberar receives that id.
	 * The id must refer to an existing record, since the result of find is used without a check.
	 */
	@Override
	public void finalizar(Long id)
	{
		DesenvolvimentoEntity desenvolvimentoEntity = (DesenvolvimentoEntity) find(id);
		desenvolvimentoEntity.setFim(new Date());
		desenvolvimentoEntity.setStatus(StatusType.LIBERADO);

		// The development record is merged first, so it already carries fim and LIBERADO when the
		// homologation step starts.
		getEntityManager().merge(desenvolvimentoEntity);

		// Pausa de um segundo entre as etapas de liberacao e de homologacao
		try
		{
			// Each pause puts at least a second between the timestamps of the three steps;
			// listaNaoEmpacotadoNaoVersionado, listaQualidade and listaHomologacao compare
			// HomologacaoEntity.fim to this record's fim with a strict >. An interrupted pause is
			// ignored and the steps go on.
			Thread.sleep(1000L);
		}
		catch (Exception e)
		{
		}
		long homologacaoId = homologacaoManager.
			bloquear(
				desenvolvimentoEntity.getAplicacaoEntity().getCliente(),
				desenvolvimentoEntity.getAplicacaoEntity().getSistema(),
				desenvolvimentoEntity.getAplicacaoEntity().getTecnologia(),
				desenvolvimentoEntity.getNumeroSol(),
				desenvolvimentoEntity.getUsuarioEntity().getLogin());

		try
		{
			Thread.sleep(1000L);
		}
		catch (Exception e)
		{
		}
		homologacaoManager.liberar(homologacaoId);
	}

	/**
	 * Closes the record the same way as finalizar, but with DESCARTADO and no homologation. It
	 * leaves the open lists and the LIBERADO-based lists, but listaDesenvolvimento filters only on
	 * fim and still returns it.
	 */
	@Override
	public void descartar(Long id)
	{
		DesenvolvimentoEntity desenvolvimentoEntity = (DesenvolvimentoEntity) find(id);
		desenvolvimentoEntity.setFim(new Date());
		desenvolvimentoEntity.setStatus(StatusType.DESCARTADO);

		getEntityManager().merge(desenvolvimentoEntity);
	}

	/**
	 * Picks the record with the highest id for the SOL across all applications and users. For
	 * example, ids 3, 7 and 9 for SOL 100 give 9. The NOT EXISTS leaves at most one row, and
	 * getSingleResult throws NoResultException when the SOL has none.
	 */
	@Override
	public DesenvolvimentoEntity pesquisarNumeroSol(long numeroSol)
	{
		Query query = getEntityManager()
				.createQuery("SELECT ad "
				+ "FROM DesenvolvimentoEntity ad "
				+ "WHERE ad.numeroSol = :numeroSol AND "
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "				   FROM DesenvolvimentoEntity x "
				+ "                  WHERE x.numeroSol = ad.numeroSol AND "
				+ "                        x.id > ad.id)");
		query.setParameter("numeroSol", numeroSol);

		return (DesenvolvimentoEntity) query.getSingleResult();
	}

	/**
	 * Lists the SOL numbers of the user's open records as strings, so 1234 becomes "1234". Records
	 * without a SOL are skipped, and a SOL open in two applications appears twice.
	 */
	@Override
	public List<String> listaSolAberto(String login)
	{
		Query query = getEntityManager()
				.createQuery("SELECT ad "
				+ "FROM DesenvolvimentoEntity ad "
				+ "WHERE ad.usuarioEntity.login = :login AND "
				+ "      ad.numeroSol IS NOT NULL AND "
				+ "      ad.fim IS NULL");
		query.setParameter("login", login);

		List<DesenvolvimentoEntity> lista
				= (List<DesenvolvimentoEntity>) CollectionUtils
				.transform(DesenvolvimentoEntity.class, query.getResultList());

		List<String> listaRetorno = new ArrayList<>();
		for (DesenvolvimentoEntity desenvolvimentoEntity : lista)
		{
			listaRetorno.add("" + desenvolvimentoEntity.getNumeroSol());
		}
		return listaRetorno;
	}

	/**
	 * Keeps one record per user, SOL and application: the one with the highest id, open or closed.
	 * The newest inicio comes first, and JOIN FETCH loads the application and the user in the same
	 * query.
	 */
	@Override
	public List<DesenvolvimentoEntity> listaUltimasSol(String login)
	{
		Query query = getEntityManager().
				createQuery(
				"SELECT d "
				+ "FROM DesenvolvimentoEntity d "
				+ "JOIN FETCH d.aplicacaoEntity apl "
				+ "JOIN FETCH d.usuarioEntity usu "
				+ "WHERE d.usuarioEntity.login = :login AND "
				+ "      d.numeroSol IS NOT NULL AND "
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM DesenvolvimentoEntity x "
				+ "                  WHERE x.usuarioEntity.id = d.usuarioEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.id > d.id) "
				+ "ORDER BY d.inicio DESC");
		query.setParameter("login", login);

		List<DesenvolvimentoEntity> lista = (List<DesenvolvimentoEntity>) CollectionUtils
				.transform(DesenvolvimentoEntity.class, query.getResultList());
		return lista;
	}

	/**
	 * Same selection as the per-login variant but across all users, so the latest record per SOL
	 * and application is kept whoever created it.
	 */
	@Override
	public List<DesenvolvimentoEntity> listaUltimasSol()
	{
		Query query = getEntityManager().
			createQuery(
				"SELECT d "
				+ "FROM DesenvolvimentoEntity d "
				+ "JOIN FETCH d.aplicacaoEntity apl "
				+ "JOIN FETCH d.usuarioEntity usu "
				+ "WHERE d.numeroSol IS NOT NULL AND "
			+ "      NOT EXISTS( "
			+ "SELECT 0 "
			+ "                  FROM DesenvolvimentoEntity x "
			+ "                  WHERE x.numeroSol = d.numeroSol AND "
			+ "                        x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
			+ "                        x.id > d.id) "
			+ "ORDER BY d.inicio DESC");

		List<DesenvolvimentoEntity> lista = (List<DesenvolvimentoEntity>) CollectionUtils
				.transform(DesenvolvimentoEntity.class, query.getResultList());
		return lista;
	}

	/**
	 * Finds SOLs ready for packaging: the latest finished LIBERADO record per application and SOL,
	 * with a homologation finished after its fim, no packaging at all, and no non-discarded
	 * versioning started at or after its fim. For example, a development fim of 10:00 with a
	 * homologation fim of 10:01 qualifies; a versioning started at 10:30 removes it, while one
	 * started at 09:00 does not.
	 */
	@Override
	public List<DesenvolvimentoEntity> listaNaoEmpacotadoNaoVersionado()
	{
		TypedQuery<DesenvolvimentoEntity> query = getEntityManager()
				.createQuery("SELECT d "
				+ "FROM DesenvolvimentoEntity d "
				+ "WHERE d.numeroSol IS NOT NULL AND "
				+ "      d.fim IS NOT NULL AND "
				+ "      d.status = :liberado AND "
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM DesenvolvimentoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.status = :liberado AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        x.id > d.id) AND "
				+ "      EXISTS( "
				+ "SELECT 0 "
				+ "              FROM HomologacaoEntity x "
				+ "              WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                    x.numeroSol = d.numeroSol AND "
				+ "                    x.fim IS NOT NULL AND "
				+ "                    x.fim > d.fim) AND "
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM EmpacotamentoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol) AND "
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM VersionamentoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        x.status != :descartado AND "
				+ "                        x.inicio >= d.fim) AND "
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM AutorizacaoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        (x.autorizacao < :inicioDia OR x.autorizacao > :fimDia)) "
				+ "ORDER BY d.numeroSol DESC", DesenvolvimentoEntity.class);
		query.setParameter("descartado", StatusType.DESCARTADO);
		query.setParameter("liberado", StatusType.LIBERADO);
		// The bounds come from DataHoraUtils applied to the current date. An authorization dated
		// outside them excludes the SOL; one inside them, or no authorization at all, does not.
		query.setParameter("inicioDia", DataHoraUtils.inicioDia(new Date()));
		query.setParameter("fimDia", DataHoraUtils.fimDia(new Date()));

		return query.getResultList();
	}

	/**
	 * Returns the distinct SOL numbers of the application's LIBERADO records that are in no
	 * planning and have no LIBERADO versioning. The TreeSet drops repeats and sorts ascending, so
	 * rows 5, 3, 5 become {3, 5}. An empty result gives an empty set, not the exception.
	 */
	@Override
	public Set<Long> pesquisaFinalizadoNaoPlanejado(Long aplicacaoId)
	{
		Query query = getEntityManager()
				.createQuery("SELECT d.numeroSol "
				+ "FROM DesenvolvimentoEntity d  "
				+ "WHERE d.numeroSol IS NOT NULL AND "
				+ "      d.status = :status AND "
				+ "      d.aplicacaoEntity.id = :idAplicacao AND "
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM PlanejamentoSolEntity x "
				+ "                  WHERE x.numeroSol = d.numeroSol AND "
				+ "                        x.planejamentoEntity.aplicacaoEntity.id = d.aplicacaoEntity.id) AND "
			+ "      NOT EXISTS( "
			+ "SELECT 0 "
			+ "                  FROM VersionamentoEntity x "
			+ "                  WHERE x.numeroSol = d.numeroSol AND "
			+ "                        x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
			+ "                         x.status = :status) "
			+ "ORDER BY d.numeroSol");
		query.setParameter("idAplicacao", aplicacaoId);
		query.setParameter("status", StatusType.LIBERADO);

		try
		{
			return new TreeSet<>(CollectionUtils.transform(Long.class, query.getResultList()));
		}
		catch (Exception ex)
		{
			// Any failure while running or converting the query is rethrown as a RuntimeException
			// that carries only this message.
			throw new RuntimeException("Não existe SOL para planejamento neste Cliente/Produto/Tecnologia");
		}
	}

	/**
	 * Criteria form of the open-record lookup: an inner join on usuarioEntity matched by login,
	 * plus fim IS NULL.
	 */
	@Override
	public Set<DesenvolvimentoEntity> listaAberto(String login)
	{
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<DesenvolvimentoEntity> criteria = builder.createQuery(DesenvolvimentoEntity.class);
		Root<DesenvolvimentoEntity> root = criteria.from(DesenvolvimentoEntity.class);
		criteria.select(root);

		Predicate whereLogin = builder.equal(root.join("usuarioEntity").get("login"), login);
		Predicate whereFim = builder.isNull(root.get("fim"));
		criteria.where(whereLogin, whereFim);

		List<DesenvolvimentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
		// A TreeSet without a comparator orders by DesenvolvimentoEntity's compareTo, so entities
		// that compare as 0 collapse into one element; the other Set-returning lists behave the
		// same way.
		Set<DesenvolvimentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	/**
	 * Takes the latest LIBERADO record per application and SOL and drops it when a quality run is
	 * open or finished after its fim, or a homologation finished after its fim. For example, with
	 * a development fim of 10:00, a quality fim of 09:00 from an earlier round keeps it listed,
	 * while 11:00 drops it.
	 */
	@Override
	public Set<DesenvolvimentoEntity> listaQualidade()
	{
		Query query = getEntityManager().
				createQuery(
				"SELECT d "
				+ "FROM DesenvolvimentoEntity d "
				+ "WHERE d.numeroSol IS NOT NULL AND "
				// Todos os desenvolvimentos que tiveram o status de finalizados
				// NOT EXISTS - > Ultimo finalizados
				+ "      d.status = :status AND " // only LIBERADO
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM DesenvolvimentoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        x.status = d.status AND "
				+ "                        x.id > d.id) AND "
				// NOT EXISTS - > Qualidade finalizada depois do desenvolvimento
				// ou qualidade que ainda nao tem data de fim
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM QualidadeEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        (x.fim > d.fim OR "
				+ "                         x.fim IS NULL)) AND "
				// NOT EXISTS - > Homologacao finalizada depois do desenvolvimento
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM HomologacaoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.fim IS NOT NULL AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        (x.fim > d.fim OR "
				+ "                         x.fim IS NULL))");
		query.setParameter("status", StatusType.LIBERADO);

		List<DesenvolvimentoEntity> lista = (List<DesenvolvimentoEntity>) CollectionUtils
				.transform(DesenvolvimentoEntity.class, query.getResultList());
		Set<DesenvolvimentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	/**
	 * Same latest-LIBERADO selection, dropping SOLs whose homologation is still open or finished
	 * after the development's fim; a homologation that ended before that fim does not hide the
	 * SOL.
	 */
	@Override
	public Set<DesenvolvimentoEntity> listaHomologacao()
	{
		Query query = getEntityManager().
			createQuery(
				"SELECT d "
				+ "FROM DesenvolvimentoEntity d "
				+ "WHERE d.numeroSol IS NOT NULL AND "
			// Todos os desenvolvimentos que tiveram o status de finalizados
			// NOT EXISTS - > Ultimo finalizados
				+ "      d.status = :status AND " // only LIBERADO
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM DesenvolvimentoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        x.status = d.status AND "
				+ "                        x.id > d.id) AND "
			// NOT EXISTS - > Homologacao finalizada depois do desenvolvimento
			// ou homologacao que ainda nao tem data de fim
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM HomologacaoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        (x.fim > d.fim OR "
				+ "                         x.fim IS NULL))");
		query.setParameter("status", StatusType.LIBERADO);

		List<DesenvolvimentoEntity> lista
				= (List<DesenvolvimentoEntity>) CollectionUtils
				.transform(DesenvolvimentoEntity.class, query.getResultList());
		Set<DesenvolvimentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);

		return listaRetorno;
	}

	/**
	 * Takes the latest LIBERADO record per application and SOL that is in no planning and has no
	 * LIBERADO versioning. It also needs no non-discarded acceptance in the given ambiente that is
	 * open or finished after its fim; acceptances in other environments are ignored.
	 */
	@Override
	public Set<DesenvolvimentoEntity> listaAceiteIndividual(AmbienteType ambiente)
	{
		Query query = getEntityManager().
			createQuery(
				"SELECT d "
				+ "FROM DesenvolvimentoEntity d "
				+ "JOIN FETCH d.usuarioEntity "
				+ "JOIN FETCH d.aplicacaoEntity "
				+ "WHERE d.numeroSol IS NOT NULL AND "
				// Todos os desenvolvimentos que tiveram o status de finalizados
				// NOT EXISTS - > Ultimo finalizados
				+ "      d.status = :liberado AND "
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM DesenvolvimentoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        x.status = d.status AND "
				+ "                        x.id > d.id) AND "
				// Não está em um planejamento
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM PlanejamentoSolEntity x "
				+ "                  WHERE x.planejamentoEntity.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol) AND "
				// Não está em um versionamento liberado
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM VersionamentoEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        x.status = :liberado) AND "
				// Não tem aceite não descartado no ambiente, em aberto ou
				// finalizado depois do desenvolvimento
				+ "      NOT EXISTS( "
				+ "SELECT 0 "
				+ "                  FROM AceiteEntity x "
				+ "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
				+ "                        x.numeroSol = d.numeroSol AND "
				+ "                        x.status != :descartado AND "
				+ "						 x.ambiente = :ambiente AND "
				+ "                        (x.fim > d.fim OR "
				+ "                         x.fim IS NULL))");
		query.setParameter("liberado", StatusType.LIBERADO);
		query.setParameter("descartado", StatusType.DESCARTADO);
		query.setParameter("ambiente", ambiente);

		List<DesenvolvimentoEntity> lista = (List<DesenvolvimentoEntity>) CollectionUtils
				.transform(DesenvolvimentoEntity.class, query.getResultList());
		Set<DesenvolvimentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		return listaRetorno;
	}

	/**
	 * Returns every record of the SOL in the application, open or closed, in ascending id order,
	 * or an empty list when there are none.
	 */
	@Override
	public List<DesenvolvimentoEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId)
	{
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<DesenvolvimentoEntity> criteria = builder.createQuery(DesenvolvimentoEntity.class);
		Root<DesenvolvimentoEntity> root = criteria.from(DesenvolvimentoEntity.class);
		criteria.select(root);

		Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
		Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
		Order orderById= builder.asc(root.get("id"));

		criteria.where(whereNumeroSol, whereAplicacao);
		criteria.orderBy(orderById);

		return getEntityManager().createQuery(criteria).getResultList();
	}

	/**
	 * Builds one AutorizacaoForm per finished record of any status, DESCARTADO included, when its
	 * SOL has no versioning of any status and appears in no planning's listaSol for that
	 * application. Several finished records of one SOL give several rows, ordered by client,
	 * system, then SOL.
	 */
	@Override
	public List<AutorizacaoForm> listaDesenvolvimento()
	{
		// SELECT NEW requires AutorizacaoForm to have a public constructor taking id, cliente,
		// sistema, tecnologia and numeroSol in this order, with compatible types.
		Query query = getEntityManager().
			createQuery(
				"SELECT NEW " + AutorizacaoForm.class.getName()
				+ "(d.id, apl.cliente, apl.sistema, apl.tecnologia, d.numeroSol) "
				+ "FROM DesenvolvimentoEntity d "
				+ "  JOIN d.aplicacaoEntity apl "
				+ "WHERE d.fim is not null "
				+ "  AND NOT EXISTS (SELECT 0 FROM VersionamentoEntity x "
				+ "    WHERE apl = x.aplicacaoEntity "
				+ "      AND d.numeroSol = x.numeroSol) "
				// A SOL de desenvolvimento não deve aparecer caso
				// a mesma tenha entrado em um planejamento
				+ " AND NOT EXISTS (SELECT 0 FROM PlanejamentoEntity x "
				+ "    JOIN x.listaSol x2 "
				+ "    WHERE apl = x.aplicacaoEntity "
				+ "      AND d.numeroSol = x2.numeroSol)"
				+ "ORDER BY d.aplicacaoEntity.cliente, "
				+ "         d.aplicacaoEntity.sistema, "
				+ "         d.numeroSol");

		return (List<AutorizacaoForm>) CollectionUtils
				.transform(AutorizacaoForm.class, query.getResultList());
	}
}
