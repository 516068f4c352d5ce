/*
 * Repository for system records, each identified by client, system name and technology, that lists
 * names, reads records, and bumps a four-part version tag. The list methods load every matching
 * entity and then remove duplicates and sort in memory. The tag updaters look up one record with a
 * JPQL query, change its counters, merge it inside a transaction and return the new tag as a
 * dotted string. Lookup failures in the updaters reach callers only as VersionamentoException.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

@JArchJpaRepository
public class SistemaJpaRepository extends CrudJpaRepository<SistemaEntity> implements SistemaRepository {

	@Override
	public List<String> listaCliente() {
		// Loads all entities, then keeps each client name once, in natural String order.
		return searchAll().stream()
				.map(SistemaEntity::getCliente)
				.distinct()
				.sorted()
				.collect(Collectors.toList());
	}

	@Override
	public List<String> listaSistema() {
		return searchAll().stream()
				.map(SistemaEntity::getSistema)
				.distinct()
				.sorted()
				.collect(Collectors.toList());
	}

	@Override
	public Collection<SistemaEntity> ativos() {
		return searchAllBy(SistemaEntity_.ativo, Boolean.TRUE);
	}

	@Override
	public List<String> listaSistema(String cliente) {
		// Filters by the "cliente" attribute by name, then returns that client's distinct system
		// names, sorted.
		return searchAllBy("cliente", cliente).stream()
				.map(SistemaEntity::getSistema)
				.distinct()
				.sorted()
				.collect(Collectors.toList());
	}

	@Override
	public SistemaEntity pesquisar(String cliente, String produto, TecnologiaType tecnologia) {
		try {
			Query query = getEntityManager().createQuery("SELECT v FROM SistemaEntity v " +
					"WHERE v.cliente = :cliente AND " +
					"      v.sistema = :produto AND " +
					"      v.tecnologia = :tecnologia");
			query.setParameter("cliente", cliente);
			query.setParameter("produto", produto);
			query.setParameter("tecnologia", tecnologia);
			// getSingleResult throws NonUniqueResultException if the three values match more than
			// one row; that case is not caught here.
			return (SistemaEntity) query.getSingleResult();
		}  catch (NoResultException ex) {
			// Rethrows the same exception type with a message naming the client, product and
			// technology key, so callers catching NoResultException still work.
			throw new NoResultException("Não foi possível localizar o registro de publicação para esse Cliente/Produto/Tecnologia");
		}
	}

	@Override
	@Transactional
	public String atualizaTagVersao3(String cliente, String sistema, TecnologiaType tecnologia) throws VersionamentoException {
		try {
			Query query = getEntityManager().createQuery("SELECT v FROM SistemaEntity v " +
					"WHERE v.cliente = :cliente AND " +
					"      v.sistema = :sistema AND " +
					"      v.tecnologia = :tecnologia");
			query.setParameter("cliente", cliente);
			query.setParameter("sistema", sistema);
			query.setParameter("tecnologia", tecnologia);
			SistemaEntity sistemaEntity;
			try {
				sistemaEntity = (SistemaEntity) query.getSingleResult();
			}  catch (NoResultException ex) {
				// Turning the miss into a plain Exception lets the outer catch wrap it, together
				// with any other failure, in one VersionamentoException.
				throw new Exception("Não foi possível localizar o registro de publicação para esse Cliente/Produto/Tecnologia");
			}
			sistemaEntity.setTagVersao3(sistemaEntity.getTagVersao3() + 1);
			sistemaEntity.setTagVersao4(0L);
			// Merge runs in the method's transaction, so the new counters are written when it
			// commits.
			getEntityManager().merge(sistemaEntity);
			return sistemaEntity.getTagVersao1() + "." + sistemaEntity.getTagVersao2() + "." + sistemaEntity.getTagVersao3() + "." + sistemaEntity.getTagVersao4();
		}
		catch (Exception ex) {
			// Only the message is carried over, not the cause.
			throw new VersionamentoException(ex.getMessage());
		}
 	}

	@Override
	@Transactional
	public String atualizaTagVersao4(String cliente, String produto, TecnologiaType tecnologia) throws VersionamentoException {
		try {
			Query query = getEntityManager().createQuery("SELECT v FROM SistemaEntity v " +
					"WHERE v.cliente = :cliente AND " +
					"      v.sistema = :produto AND " +
					"      v.tecnologia = :tecnologia");
			query.setParameter("cliente", cliente);
			query.setParameter("produto", produto);
			query.setParameter("tecnologia", tecnologia);
			SistemaEntity sistemaEntity;
			try {
				sistemaEntity = (SistemaEntity) query.getSingleResult();
			}  catch (NoResultException ex) {
				throw new Exception("Não foi possível localizar o registro de publicação para esse Cliente/Produto/Tecnologia");
			}
			sistemaEntity.setTagVersao4(sistemaEntity.getTagVersao4() + 1);
			getEntityManager().merge(sistemaEntity);
			String retorno = sistemaEntity.getTagVersao1() + "." + sistemaEntity.getTagVersao2() + "." + sistemaEntity.getTagVersao3() + "." + sistemaEntity.getTagVersao4();
			return retorno;
		}
		catch (Exception ex) {
			throw new VersionamentoException(ex.getMessage());
		}
	}

	@Override
	public List<SistemaEntity> buscaTudoPublicavel() {
		// The left fetch join loads listaDadosPublicacao in the same query, and systems with no
		// publication data still appear, filtered to permitePublicacao true.
		return getClientJpql()
				.fetchLeftJoin(SistemaEntity_.listaDadosPublicacao)
				.where().equalsTo(SistemaEntity_.permitePublicacao, true)
				.collect().list();
	}
}
