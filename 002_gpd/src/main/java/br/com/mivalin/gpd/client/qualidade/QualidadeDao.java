/*
 * Stores and queries QualidadeEntity records that hold a numeroSol open against a system. bloquear
 * creates a record with a start time and no end, liberar and descartar close it by setting fim,
 * and every lookup about what is still blocked filters on fim being null. JPQL strings handle path
 * joins, and the Criteria API with QualidadeEntity_ constants handles the rest.
 */
package br.com.mivalin.gpd.client.qualidade;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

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
public class QualidadeDao extends CrudDao<QualidadeEntity> implements QualidadeRepository {

	@Override
	@Transactional
	public void bloquear(String cliente, String produto, TecnologiaType tecnologia, String numeroSol, String login) {
		SistemaEntity sistemaEntity = SistemaRepository.getInstance().pesquisar(cliente, produto, tecnologia);
		UsuarioEntity usuarioEntity = UsuarioRepository.getInstance().pesquisaLogin(login);
		QualidadeEntity qualidade = new QualidadeEntity();
		qualidade.setNumeroSol(numeroSol);
		qualidade.setSistemaEntity(sistemaEntity);
		qualidade.setStatus(StatusType.BLOQUEADO);
		qualidade.setInicio(new Date());
		qualidade.setUsuarioEntity(usuarioEntity);
		
		getEntityManager().persist(qualidade);
	}

	@Override
	public void liberar(Long id) {
		QualidadeEntity qualidade = find(id);
		qualidade.setStatus(StatusType.LIBERADO);
		qualidade.setFim(new Date());
	}

	@Override
	public void descartar(Long id) {
		QualidadeEntity qualidade = find(id);
		qualidade.setStatus(StatusType.DESCARTADO);
		qualidade.setFim(new Date());
	}
	
	@Override
	public List<QualidadeEntity> listaBloqueado(String sistema, String projetoSvn) {
        String sql = "SELECT ad "
        		+ "FROM QualidadeEntity ad "
        		+ "WHERE ad.sistemaEntity.sistema = :sistema AND "
        		+ "	   ad.sistemaEntity.projetoSvn = :projetoSvn AND "
        		+ "      ad.fim IS NULL";
        Query query = getEntityManager().createQuery(sql);
        query.setParameter("sistema", sistema);
        query.setParameter("projetoSvn", projetoSvn);
        @SuppressWarnings("unchecked")
		List<QualidadeEntity> lista = CollectionUtils.transform(QualidadeEntity.class, query.getResultList());
        return lista;
	}

	@Override
	public List<QualidadeEntity> listaSolServidor() {
        String sql = "SELECT q "
        		+ "FROM QualidadeEntity q "
        		+ "JOIN FETCH q.sistemaEntity apl "
        		+ "JOIN FETCH q.usuarioEntity usu "
        		+ "WHERE q.numeroSol IS NOT NULL AND "
        		+ "      NOT EXISTS( SELECT 0 "
        		+ "                  FROM QualidadeEntity x "
        		+ "                  WHERE x.sistemaEntity.id = q.sistemaEntity.id AND "
        		+ "                        x.id > q.id) "
        		+ "ORDER BY q.inicio DESC";
        Query query = getEntityManager().createQuery(sql);
        @SuppressWarnings("unchecked")
		List<QualidadeEntity> lista = CollectionUtils.transform(QualidadeEntity.class, query.getResultList());
        return lista;
	}

	@Override
	public List<String> listaSolBloqueado(String login) {
        String sql = "SELECT q.numeroSol "
        		+ "FROM QualidadeEntity q "
        		+ "WHERE q.fim IS NULL AND "
        		+ "      q.usuarioEntity.login = :login "
        		+ "ORDER BY q.numeroSol";
        Query query = getEntityManager().createQuery(sql);
        query.setParameter("login", login);
        @SuppressWarnings("unchecked")
		List<String> lista = CollectionUtils.transform(String.class, query.getResultList());
        return lista;
	}

	@Override
	public Set<QualidadeEntity> listaBloqueado(String login) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
	    CriteriaQuery<QualidadeEntity> criteria = builder.createQuery(QualidadeEntity.class);
	    Root<QualidadeEntity> root = criteria.from(QualidadeEntity.class);
	    criteria.select(root);

	    Predicate whereFim = builder.isNull(root.<Date>get(QualidadeEntity_.FIM));
	    Predicate whereLogin = builder.equal(root.<QualidadeEntity, UsuarioEntity>join(QualidadeEntity_.USUARIO_ENTITY).<String>get("login"), login);
	    criteria.where(whereFim, whereLogin);

	    List<QualidadeEntity> lista = getEntityManager().createQuery(criteria).getResultList();
	    // TreeSet orders by the entities' natural ordering and keeps only one of any entries that
	    // compare as equal. The set can therefore hold fewer items than the query returned.
	    Set<QualidadeEntity> listaRetorno = new TreeSet<>();
	    listaRetorno.addAll(lista);
	    return listaRetorno;
	}

	@Override
	public boolean bloqueado(Long aplicacaoId, String branch) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
	    CriteriaQuery<QualidadeEntity> criteria = builder.createQuery(QualidadeEntity.class);
	    Root<QualidadeEntity> root = criteria.from(QualidadeEntity.class);
	    criteria.select(root);

	    Predicate whereFim = builder.isNull(root.<Date>get(QualidadeEntity_.FIM));
	    Predicate whereAplicacao = builder.equal(root.<QualidadeEntity, SistemaEntity>join(QualidadeEntity_.SISTEMA_ENTITY).<Long>get("id"), aplicacaoId);
	    Predicate whereSol = builder.equal(root.<String>get(QualidadeEntity_.NUMERO_SOL), branch);
	    criteria.where(whereAplicacao, whereSol, whereFim);

	    List<QualidadeEntity> lista = getEntityManager().createQuery(criteria).getResultList();
	    return lista.size() > 0;
	}

	@Override
	public List<QualidadeEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
	    CriteriaQuery<QualidadeEntity> criteria = builder.createQuery(QualidadeEntity.class);
	    Root<QualidadeEntity> root = criteria.from(QualidadeEntity.class);
	    criteria.select(root);

	    Predicate whereNumeroSol = builder.equal(root.<String>get(QualidadeEntity_.NUMERO_SOL), numeroSol);
	    Predicate whereAplicacao = builder.equal(root.<QualidadeEntity, SistemaEntity>join(QualidadeEntity_.SISTEMA_ENTITY).<Long>get("id"), aplicacaoId);
	    Order orderById = builder.asc(root.<Long>get(QualidadeEntity_.ID));
	    criteria.where(whereNumeroSol, whereAplicacao);
	    criteria.orderBy(orderById);

	    return getEntityManager().createQuery(criteria).getResultList();
	}

}
