/*
 * Tracks versioning records per application through their lifecycle. A record opens as BLOQUEADO
 * with a start time and no end time, then closes as LIBERADO (with a tag and an optional package
 * stored through the package manager) or as DESCARTADO. Most queries here treat a null end time as
 * "open" and combine it with status and with publication records to find what is still pending or
 * ready to publish. Release and the backfill method split each tag into four numeric fields, and
 * the publication query compares those fields, so they must be filled before it returns meaningful
 * results.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.pacote.IPacoteManager;
import br.com.mivalin.gpd.type.PublicacaoType;
import br.com.mivalin.gpd.type.StatusPublicacaoType;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;
import br.com.jarch.util.LogUtils;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.AccessTimeout;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Stateless session bean that inherits getEntityManager and find from the CRUD base. The injected
 * managers resolve the application, store packages and look up users by login.
 */
@Stateless
public class VersionamentoManager extends CrudDao<VersionamentoEntity> implements IVersionamentoManager {

	@Inject private IAplicacaoManager aplicacaoManager;
	@Inject private IPacoteManager pacoteManager;
	@Inject private IUsuarioManager usuarioManager;

	/**
	 * Opens a lock keyed by a SOL number rather than a version string. The record starts with fim
	 * null, so the open-record queries count it until liberar or descartar sets an end time.
	 */
	@Override
	public VersionamentoEntity bloquear(Long aplicacaoId, String login, Long numeroSol) {
		AplicacaoEntity aplicacaoEntity = (AplicacaoEntity) aplicacaoManager.find(aplicacaoId);
		
		UsuarioEntity usuarioEntity = usuarioManager.pesquisaLogin(login);
		
		VersionamentoEntity versionamento = new VersionamentoEntity();
		versionamento.setNumeroSol(numeroSol);
		versionamento.setAplicacaoEntity(aplicacaoEntity);
		versionamento.setInicio(new Date());
		versionamento.setStatus(StatusType.BLOQUEADO);
		versionamento.setUsuarioEntity(usuarioEntity);
		
		getEntityManager().persist(versionamento);
		
		return versionamento;
	}

	/**
	 * Same as the SOL overload, but the lock is keyed by a version string, so
	 * listaVersaoNaoFinalizado and the pesquisaVersaoAplicacao methods see it instead of the
	 * SOL-based queries.
	 */
	@Override
	public VersionamentoEntity bloquear(Long aplicacaoId, String login, String versao) {
		AplicacaoEntity aplicacaoEntity = (AplicacaoEntity) aplicacaoManager.find(aplicacaoId);

		UsuarioEntity usuarioEntity = usuarioManager.pesquisaLogin(login);
		
		VersionamentoEntity versionamento = new VersionamentoEntity();
		versionamento.setVersao(versao);
		versionamento.setAplicacaoEntity(aplicacaoEntity);
		versionamento.setInicio(new Date());
		versionamento.setStatus(StatusType.BLOQUEADO);
		versionamento.setUsuarioEntity(usuarioEntity);
		
		getEntityManager().persist(versionamento);
		
		return versionamento;
	}

	/**
	 * Closes a lock as released. If the package is stored, that happens first, so a
	 * PacoteException from gravar leaves the record unchanged and still open.
	 */
	@Override
	@AccessTimeout(value = -1)
	public void liberar(Long id, PublicacaoType publicacao, String tag, String nomeArquivoPublicacao, byte[] pacotePublicacao) throws PacoteException {
		// EntityManager.find returns null for an unknown id, and the next dereference of
		// versionamento then throws.
		VersionamentoEntity versionamento = getEntityManager().find(VersionamentoEntity.class, id);

		// With a null package only the tag and status are recorded, and nothing is written through
		// the package manager.
		if (pacotePublicacao != null) {
			
			pacoteManager.gravar(
					versionamento.getAplicacaoEntity().getSistema(), 
					versionamento.getAplicacaoEntity().getTecnologia(), 
					versionamento.getAplicacaoEntity().getCliente(),
					tag,
					pacotePublicacao,
					nomeArquivoPublicacao
			);
		}
		
		versionamento.setTag(tag);
		versionamento.setFim(new Date());
		versionamento.setStatus(StatusType.LIBERADO);
		// Must come after setTag, because it parses the tag just stored. With a null or empty tag
		// the four numeric parts keep their previous values.
		gravaTagDesmembrado(versionamento);
		getEntityManager().merge(versionamento);

	}

	/**
	 * Returns open version-based locks, except those whose application and version already have a
	 * LIBERADO record whose tag has no publication row yet. For example, an open lock on version
	 * 2.0 is hidden while an earlier 2.0 release is still unpublished.
	 */
	@Override
	public Set<VersionamentoEntity> listaVersaoNaoFinalizado() {
		Query query = getEntityManager().createQuery(
				"SELECT v FROM VersionamentoEntity v WHERE " +
				"v.versao IS NOT NULL AND " +
				"v.fim IS NULL AND " +
				"NOT EXISTS( SELECT 0 " +
				"			  FROM VersionamentoEntity x  WHERE x.aplicacaoEntity.id = v.aplicacaoEntity.id AND " +
                "                   x.versao = v.versao AND " +
		        "                   x.status = :status AND " +
                "                   NOT EXISTS( SELECT 0 " +
                "                                FROM PublicacaoEntity y " +
                "                                WHERE y.aplicacaoEntity.id = x.aplicacaoEntity.id AND " +
                "                                      y.tag = x.tag))"
		);

		query.setParameter("status", StatusType.LIBERADO);
		
		List<VersionamentoEntity> lista = CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());
		
		// A TreeSet orders and de-duplicates by the entity's natural ordering, so two entities
		// that compare as equal are kept only once.
		Set<VersionamentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		
		return listaRetorno;
	}

	/**
	 * SOL counterpart of listaVersaoNaoFinalizado. The inner publication check also compares
	 * y.status with the same bound value, StatusType.LIBERADO, so only publications holding that
	 * value count as covering a released tag.
	 */
	@Override
	public Set<VersionamentoEntity> listaSolNaoFinalizado() {
		Query query = getEntityManager().createQuery(
				"SELECT v FROM VersionamentoEntity v WHERE " +
				"v.numeroSol IS NOT NULL AND " +
				"v.fim IS NULL AND " +
				"NOT EXISTS( SELECT 0 " +
				"			  FROM VersionamentoEntity x  WHERE x.aplicacaoEntity.id = v.aplicacaoEntity.id AND " +
                "                   x.status = :status AND " +
				"                   x.numeroSol = v.numeroSol AND " +
		        "                   NOT EXISTS( SELECT 0 " +
                "                                FROM PublicacaoEntity y " +
                "                                WHERE y.aplicacaoEntity.id = x.aplicacaoEntity.id AND " +
                "                                      y.tag = x.tag AND " +
                "                                      y.status = :status))"
		);
		query.setParameter("status", StatusType.LIBERADO);
		
		List<VersionamentoEntity> lista = CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());
		
		Set<VersionamentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		
		return listaRetorno;
	}

	/**
	 * For each application, picks the record with the highest id, meaning the most recently
	 * created, and sorts these by start time, newest first. The fetch joins are inner joins, so a
	 * latest record with no user or application leaves its application out of the result.
	 */
	@Override
	public List<VersionamentoEntity> listaUltimoAplicacao() {
		Query query = getEntityManager().createQuery(
				"SELECT v FROM VersionamentoEntity v "
			  + "  JOIN FETCH v.aplicacaoEntity apl "
			  + "  JOIN FETCH v.usuarioEntity usu "
			  + "WHERE NOT EXISTS( SELECT 0 " +
				"			  FROM VersionamentoEntity x  WHERE x.aplicacaoEntity.id = v.aplicacaoEntity.id AND " +
				"                   x.id > v.id) ORDER BY v.inicio DESC"
		);
		
		return CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());
	}

	/**
	 * True when any record is still open (fim null) for an application whose servidorVersionamento
	 * equals the given string. The whole matching list is loaded just to test whether it is empty.
	 */
	@Override
	public boolean existeAbertoWorkingCopy(String workingCopy) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("servidorVersionamento"), workingCopy);
        Predicate whereFim = builder.isNull(root.get("fim"));
        criteria.where(whereAplicacao, whereFim);
        
        List<VersionamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        
		return lista.size() > 0;
	}

	@Override
	public Set<VersionamentoEntity> listaPublicacao() {
		Query query = getEntityManager().createQuery(
				"SELECT v FROM VersionamentoEntity v WHERE " +
				"v.tag IS NOT NULL AND " +
				"v.status = :liberado AND " +
				"  NOT EXISTS( SELECT 0 " +
				"              FROM PublicacaoEntity x " +
				"              WHERE x.aplicacaoEntity.id = v.aplicacaoEntity.id AND " +
				"                    x.status = :publicado AND " +
				" \t\t\t\t\t(          " +
				"					(x.tagVersao1 > v.tagVersao1) OR" +
				"					(x.tagVersao1 = v.tagVersao1 AND x.tagVersao2 > v.tagVersao2) OR" +
				"					(x.tagVersao1 = v.tagVersao1 AND x.tagVersao2 = v.tagVersao2 AND x.tagVersao3 > v.tagVersao3) OR" +
				"					(x.tagVersao1 = v.tagVersao1 AND x.tagVersao2 = v.tagVersao2 AND x.tagVersao3 = v.tagVersao3 AND x.tagVersao4 >= v.tagVersao4)" +
				"       			)   " +
				"			)"
		);

		// The two statuses come from different enums: the record's StatusType and the
		// publication's StatusPublicacaoType.
		query.setParameter("liberado", StatusType.LIBERADO);
		query.setParameter("publicado", StatusPublicacaoType.PUBLICADO);

		List<VersionamentoEntity> lista = CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());
		
		Set<VersionamentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		
		return listaRetorno;
	}

	/**
	 * All records with no end time, whatever their status or application, returned in the entity's
	 * natural order.
	 */
	@Override
	public Set<VersionamentoEntity> listaAberto() {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);
        Predicate whereFim = builder.isNull(root.get("fim"));
        criteria.where(whereFim);
        
        List<VersionamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        
        Set<VersionamentoEntity> listaRetorno = new TreeSet<>();
		listaRetorno.addAll(lista);
		
		return listaRetorno;

	}
	
	/**
	 * Closes the record as DESCARTADO with the current time, and replaces its user with the one
	 * who discarded it.
	 */
	@Override
	public void descartar(Long id, String login) {
		UsuarioEntity usuarioEntity = usuarioManager.pesquisaLogin(login);
		
		VersionamentoEntity versionamento = find(id);
		versionamento.setFim(new Date());
		versionamento.setStatus(StatusType.DESCARTADO);
		versionamento.setUsuarioEntity(usuarioEntity);
		
		getEntityManager().merge(versionamento);
	}

	/**
	 * Looks up the record for an application and tag.
	 */
	@Override
	public VersionamentoEntity pesquisar(Long aplicacaoId, String tag) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Predicate whereTag = builder.equal(root.get("tag"), tag);
        criteria.where(whereAplicacao, whereTag);
        
        // getSingleResult throws NoResultException when nothing matches and
        // NonUniqueResultException when more than one record shares the tag.
        VersionamentoEntity retorno = getEntityManager().createQuery(criteria).getSingleResult();
        
        return retorno;		
	}

	/**
	 * True when the version has a DESCARTADO record whose tag appears in a CANCELADO publication
	 * of the same application.
	 */
	@Override
	public boolean canceladoPublicacao(Long aplicacaoId, String versao) {
		Query query = getEntityManager().createQuery(
				"SELECT v FROM VersionamentoEntity v WHERE " +
				"v.aplicacaoEntity.id = :aplicacaoId AND " +
				"	   v.versao = :versao AND " +
				"      v.status = :descartado AND " +
				"      EXISTS( SELECT 0       " +
				"	   		   FROM PublicacaoEntity x      " +
				"      		   WHERE x.aplicacaoEntity.id = v.aplicacaoEntity.id AND      " +
				" 				 x.tag = v.tag AND " +  
		        "                   x.status = :cancelado)"
		);

		query.setParameter("aplicacaoId", aplicacaoId);
		query.setParameter("versao", versao);
		query.setParameter("descartado", StatusType.DESCARTADO);
		query.setParameter("cancelado", StatusPublicacaoType.CANCELADO);

		List<VersionamentoEntity> lista = CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());

		return lista.size() > 0;
	}

	/**
	 * All records of one application and SOL number, oldest first by id.
	 */
	@Override
	public List<VersionamentoEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);
        Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Order orderById = builder.asc(root.get("id"));
        criteria.where(whereNumeroSol, whereAplicacao);
        criteria.orderBy(orderById);
        return getEntityManager().createQuery(criteria).getResultList();
	}

	@Override
	public List<VersionamentoEntity> pesquisaVersaoAplicacao(String versao, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Order orderById = builder.asc(root.get("id"));
        criteria.where(whereVersao, whereAplicacao);
        criteria.orderBy(orderById);
        return getEntityManager().createQuery(criteria).getResultList();
	}
	
	
	/**
	 * Multi-version form: a record matches if its version equals any entry in the list, within the
	 * given application, ordered by id.
	 */
	@Override
	public List<VersionamentoEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long aplicacaoId) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);
        // A null list throws here. An empty list yields an OR with no terms, which JPA treats as
        // false, so nothing is returned.
        Predicate[] wheresOr = new Predicate[listaVersao.size()];
        int i = 0;
        for(String versao : listaVersao) {
        	wheresOr[i++] = builder.equal(root.get("versao"), versao);
        }
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Order orderById = builder.asc(root.get("id"));
        criteria.where(whereAplicacao, builder.or(wheresOr));
        criteria.orderBy(orderById);
        return getEntityManager().createQuery(criteria).getResultList();
	}

	/**
	 * Backfill that fills the four numeric tag fields on tagged records where all four are still
	 * null, in id order. Records with only some parts set are not selected.
	 */
	@Override
	public void ajustaTags() {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);
        Predicate whereTag = builder.isNotNull(root.get("tag"));
        Predicate whereTag1 = builder.isNull(root.get("tagVersao1"));
        Predicate whereTag2 = builder.isNull(root.get("tagVersao2"));
        Predicate whereTag3 = builder.isNull(root.get("tagVersao3"));
        Predicate whereTag4 = builder.isNull(root.get("tagVersao4"));
        Order orderById = builder.asc(root.get("id"));
        criteria.where(whereTag, whereTag1, whereTag2, whereTag3, whereTag4);
        criteria.orderBy(orderById);
        List<VersionamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        // An exception from a malformed tag ends the loop at that record, and later records are
        // not processed.
        for(VersionamentoEntity versionamento:lista) {
        	gravaTagDesmembrado(versionamento);
        	getEntityManager().merge(versionamento);
        }

	}
	
	// Splits a tag in the form "a.b.c.d" into its four numeric parts
	private void gravaTagDesmembrado(VersionamentoEntity versionamento) {
		String tag = versionamento.getTag();
		// An empty tag returns early because indexOf would give -1 and substring(0, -1) would
		// throw.
		if (tag == null || tag.isEmpty()) return;
		
		LogUtils.generate("##### TAG #### " + tag);
		long tagVersao1 = new Long(tag.substring(0, tag.indexOf(".")));
		tag = tag.substring(tag.indexOf(".") + 1);

		long tagVersao2 = new Long(tag.substring(0, tag.indexOf(".")));
		tag = tag.substring(tag.indexOf(".") + 1);
		
		long tagVersao3 = new Long(tag.substring(0, tag.indexOf(".")));
		tag = tag.substring(tag.indexOf(".") + 1);

		// Everything after the third dot is parsed as one number, so "1.2.3.4.5" or a non-digit
		// part throws NumberFormatException.
		long tagVersao4 = new Long(tag);
		
		LogUtils.generate("Tag: "+versionamento.getTag()+" - Desmembrado: "+tagVersao1 + "." + tagVersao2 + "." + tagVersao3 + "." + tagVersao4 );
		versionamento.setTagVersao1(tagVersao1);
		versionamento.setTagVersao2(tagVersao2);
		versionamento.setTagVersao3(tagVersao3);
		versionamento.setTagVersao4(tagVersao4);
	}
	
}
