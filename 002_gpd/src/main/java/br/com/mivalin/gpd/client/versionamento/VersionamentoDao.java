/*
 * Persists and queries the lifecycle of VersionamentoEntity records. bloquear opens a record as
 * BLOQUEADO with a start time. liberar or descartar later close it by setting fim and the LIBERADO
 * or DESCARTADO status. A record with a null fim counts as open, and listaAberto,
 * existeAbertoWorkingCopy and the two NaoFinalizado queries rely on that. When liberar stores a
 * tag, gravaTagDesmembrado splits it into the four numeric tagVersao columns, which
 * listaPublicacao uses to compare releases, and ajustaTags fills those columns for records that
 * have a tag but no parts yet. Several list queries cross-check PublicacaoEntity rows of the same
 * system by tag.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.pacote.PacoteRepository;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.type.StatusPublicacaoType;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;
import br.com.jarch.util.LogUtils;

import jakarta.ejb.AccessTimeout;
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
public class VersionamentoDao extends CrudDao<VersionamentoEntity> implements VersionamentoRepository {

    /**
     * Opens a new record for the given system and login with a null fim and a null tag, so it
     * counts as open until liberar or descartar closes it. versao and numeroSol may be null, but
     * listaVersaoNaoFinalizado only sees records with a versao and listaSolNaoFinalizado only
     * those with a numeroSol.
     */
    @Override
    @Transactional
    public VersionamentoEntity bloquear(Long aplicacaoId, String login, String numeroSol, String versao) {
        SistemaEntity aplicacao = (SistemaEntity) SistemaRepository.getInstance().find(aplicacaoId);
        UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);
        VersionamentoEntity versionamento = new VersionamentoEntity();
        versionamento.setVersao(versao);
        versionamento.setNumeroSol(numeroSol);
        versionamento.setSistemaEntity(aplicacao);
        versionamento.setInicio(new Date());
        versionamento.setStatus(StatusType.BLOQUEADO);
        versionamento.setUsuarioEntity(usuario);
        getEntityManager().persist(versionamento);
        return versionamento;
    }

    /**
     * Closes a record as released. The id must refer to an existing record. The package is written
     * first, so if gravar throws PacoteException, this call never sets the tag, end time or
     * status. An AccessTimeout of -1 makes concurrent callers wait with no time limit instead of
     * failing.
     */
    @Override
    @AccessTimeout(value = -1)
    @Transactional
    public void liberar(Long id, PublicacaoType publicacao, String tag, String nomeArquivoPublicacao, byte[] pacotePublicacao) throws PacoteException {
        VersionamentoEntity versionamento = getEntityManager().find(VersionamentoEntity.class, id);
        // A null package skips storage and only marks the record released under the tag.
        if (pacotePublicacao != null) {
            PacoteRepository.getInstance().gravar(versionamento.getSistemaEntity().getSistema(), versionamento.getSistemaEntity().getTecnologia(), versionamento.getSistemaEntity().getCliente(), tag, pacotePublicacao, nomeArquivoPublicacao);
        }
        versionamento.setTag(tag);
        versionamento.setFim(new Date());
        versionamento.setStatus(StatusType.LIBERADO);
        // Splitting runs before merge so the four tagVersao columns are saved together with the
        // tag; listaPublicacao needs them to compare releases.
        gravaTagDesmembrado(versionamento);
        getEntityManager().merge(versionamento);
    }

    @Override
    public Set<VersionamentoEntity> listaVersaoNaoFinalizado() {
        Query query = getEntityManager().createQuery("" +
                "SELECT v FROM VersionamentoEntity v " +
                "WHERE v.versao IS NOT NULL AND " +
                "      v.fim IS NULL AND " +
                "      NOT EXISTS( SELECT 0 " +
                "                  FROM VersionamentoEntity x  " +
                "				   WHERE x.sistemaEntity.id = v.sistemaEntity.id AND " +
                "                         x.versao = v.versao AND " +
                "                         x.status = :status AND " +
                "                         NOT EXISTS( SELECT 0 " +
                "                                     FROM PublicacaoEntity y " +
                "                                     WHERE y.sistemaEntity.id = x.sistemaEntity.id AND " +
                "                                           y.tag = x.tag))");
        query.setParameter("status", StatusType.LIBERADO);
        List<VersionamentoEntity> lista = CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());
        // The TreeSet puts the rows in natural order and keeps only one of any rows that compare
        // equal.
        Set<VersionamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    /**
     * Same idea as listaVersaoNaoFinalizado, but here a publication only counts when its status is
     * PUBLICADO. The subquery matches on numeroSol, which the outer query already requires to
     * be present on the open record.
     */
    @Override
    public Set<VersionamentoEntity> listaSolNaoFinalizado() {
        // Example: an open record with numeroSol 42 is hidden while its system has a LIBERADO
        // record for 42 whose tag has only a CANCELADO publication. It reappears once a PUBLICADO
        // publication with that tag exists.
        Query query = getEntityManager().createQuery("" +
                "SELECT v FROM VersionamentoEntity v " +
                "WHERE v.numeroSol IS NOT NULL AND " +
                "      v.fim IS NULL AND " +
                "      NOT EXISTS( SELECT 0 " +
                "                  FROM VersionamentoEntity x  " +
                "				   WHERE x.sistemaEntity.id = v.sistemaEntity.id AND " +
                "                         x.status = :status AND " +
                "                         x.numeroSol = v.numeroSol AND " +
                "                         NOT EXISTS( SELECT 0 " +
                "                                     FROM PublicacaoEntity y " +
                "                                     WHERE y.sistemaEntity.id = x.sistemaEntity.id AND " +
                "                                           y.tag = x.tag AND " +
                "                                           y.status = :publicado))");
        query.setParameter("status", StatusType.LIBERADO);
        query.setParameter("publicado", StatusPublicacaoType.PUBLICADO);

        List<VersionamentoEntity> lista = CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());
        Set<VersionamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    /**
     * Returns one record per system, the one with the highest id, newest start first. Example: if
     * a system has records with ids 3 and 7, the NOT EXISTS drops 3 because 7 is greater. JOIN
     * FETCH loads system and user in the same query. Being an inner join, it also leaves out a
     * latest record that has no user, without falling back to an older one.
     */
    @Override
    public List<VersionamentoEntity> listaUltimoAplicacao() {
        Query query = getEntityManager().createQuery("" +
                "SELECT v FROM VersionamentoEntity v " +
                "  JOIN FETCH v.sistemaEntity apl " +
                "  JOIN FETCH v.usuarioEntity usu " +
                "WHERE NOT EXISTS( SELECT 0 " +
                "                  FROM VersionamentoEntity x  " +
                "				   WHERE x.sistemaEntity.id = v.sistemaEntity.id AND " +
                "                         x.id > v.id) " +
                "ORDER BY v.inicio DESC");
        return CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());
    }

    /**
     * True when at least one open record (null fim) belongs to a system whose
     * servidorVersionamento equals the given value. It loads every match and tests the list size.
     */
    @Override
    public boolean existeAbertoWorkingCopy(String workingCopy) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);

        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("servidorVersionamento"), workingCopy);
        Predicate whereFim = builder.isNull(root.get("fim"));

        criteria.where(whereAplicacao, whereFim);
        List<VersionamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();

        return lista.size() > 0;
    }

    // Tags liberadas mais novas que a ultima publicada do mesmo sistema
    @Override
    public Set<VersionamentoEntity> listaPublicacao() {
        Query query = getEntityManager().createQuery("" +
                "SELECT v FROM VersionamentoEntity v " +
                "JOIN FETCH v.sistemaEntity " +
                "WHERE v.tag IS NOT NULL AND " +
                "      v.status = :liberado AND   " +
                "	   NOT EXISTS( SELECT 0 " +
                "                  FROM PublicacaoEntity x " +
                "                  WHERE x.sistemaEntity.id = v.sistemaEntity.id AND " +
                "                        x.status = :publicado AND " +
                "	   					(          " +
                "					(x.tagVersao1 > v.tagVersao1) OR          " +
                "					(x.tagVersao1 = v.tagVersao1 AND x.tagVersao2 > v.tagVersao2) OR          " +
                "					(x.tagVersao1 = v.tagVersao1 AND x.tagVersao2 = v.tagVersao2 AND x.tagVersao3 > v.tagVersao3) OR          " +
                "					(x.tagVersao1 = v.tagVersao1 AND x.tagVersao2 = v.tagVersao2 AND x.tagVersao3 = v.tagVersao3 AND x.tagVersao4 >= v.tagVersao4)       " +
                "					)" +
                "    			)" +
                "ORDER BY v DESC");

        query.setParameter("liberado", StatusType.LIBERADO);
        query.setParameter("publicado", StatusPublicacaoType.PUBLICADO);
        List<VersionamentoEntity> lista = CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());
        // The TreeSet applies its own natural ordering, so the ORDER BY of the query does not
        // decide the order returned.
        Set<VersionamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    /**
     * Returns every record with a null fim, whatever its status, as a TreeSet in natural order.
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
     * Closes a record as DESCARTADO and replaces its user with the one who discarded it, so the
     * user who opened it is no longer kept on the record. The tag and its split columns are left
     * as they were.
     */
    @Override
    @Transactional
    public void descartar(Long id, String login) {
        UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);
        VersionamentoEntity versionamento = (VersionamentoEntity) find(id);
        versionamento.setFim(new Date());
        versionamento.setStatus(StatusType.DESCARTADO);
        versionamento.setUsuarioEntity(usuario);
        getEntityManager().merge(versionamento);
    }

    /**
     * Finds the single record of a system with the given tag. getSingleResult throws
     * NoResultException when none matches and NonUniqueResultException when more than one record
     * of the system has that tag.
     */
    @Override
    public VersionamentoEntity pesquisar(Long aplicacaoId, String tag) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);

        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        Predicate whereTag = builder.equal(root.get("tag"), tag);

        criteria.where(whereAplicacao, whereTag);
        VersionamentoEntity retorno = (VersionamentoEntity) getEntityManager().createQuery(criteria).getSingleResult();

        return retorno;
    }

    /**
     * True when the system has a DESCARTADO record of this versao whose tag also appears on a
     * CANCELADO publication of the same system. A discarded record with a null tag never matches,
     * since an equality with null is not true in the subquery.
     */
    @Override
    public boolean canceladoPublicacao(Long aplicacaoId, String versao) {
        Query query = getEntityManager().createQuery("" +
                "SELECT v FROM VersionamentoEntity v " +
                "WHERE v.sistemaEntity.id = :aplicacaoId AND " +
                "	   v.versao = :versao AND " +
                "      v.status = :descartado AND " +
                "      EXISTS( SELECT 0        " +
                "	   FROM PublicacaoEntity x       " +
                "	       WHERE x.sistemaEntity.id = v.sistemaEntity.id AND       " +
                "	 			 x.tag = v.tag AND " +
                "                    x.status = :cancelado)");
        query.setParameter("aplicacaoId", aplicacaoId);
        query.setParameter("versao", versao);
        query.setParameter("descartado", StatusType.DESCARTADO);
        query.setParameter("cancelado", StatusPublicacaoType.CANCELADO);
        List<VersionamentoEntity> lista = CollectionUtils.transform(VersionamentoEntity.class, query.getResultList());

        return lista.size() > 0;
    }

    /**
     * Returns every record of the system with this numeroSol, by ascending id; the result is an
     * empty list when none match.
     */
    @Override
    public List<VersionamentoEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);

        Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        Order orderById = builder.asc(root.get("id"));

        criteria.where(whereNumeroSol, whereAplicacao);
        criteria.orderBy(orderById);

        return getEntityManager().createQuery(criteria).getResultList();
    }

    /**
     * Same as the numeroSol search but keyed on versao, by ascending id.
     */
    @Override
    public List<VersionamentoEntity> pesquisaVersaoAplicacao(String versao, Long aplicacaoId) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);

        Predicate whereVersao = builder.equal(root.get("versao"), versao);
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        Order orderById = builder.asc(root.get("id"));

        criteria.where(whereVersao, whereAplicacao);
        criteria.orderBy(orderById);

        return getEntityManager().createQuery(criteria).getResultList();
    }

    /**
     * Matches any of the given versions by OR-ing one equality per element. An empty list gives
     * builder.or with no predicates, which JPA defines as false, so nothing is returned.
     */
    @Override
    public List<VersionamentoEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long aplicacaoId) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<VersionamentoEntity> criteria = builder.createQuery(VersionamentoEntity.class);
        Root<VersionamentoEntity> root = criteria.from(VersionamentoEntity.class);
        criteria.select(root);

        Predicate[] wheresOr = new Predicate[listaVersao.size()];
        int i = 0;
        for (String versao : listaVersao) {
            wheresOr[i++] = builder.equal(root.get("versao"), versao);
        }

        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        Order orderById = builder.asc(root.get("id"));

        criteria.where(whereAplicacao, builder.or(wheresOr));
        criteria.orderBy(orderById);

        return getEntityManager().createQuery(criteria).getResultList();
    }

    /**
     * Fills the tagVersao columns for records that have a tag but none of the four parts, in id
     * order, within one transaction. A tag that gravaTagDesmembrado cannot parse throws and stops
     * the loop, so later records are not processed.
     */
    @Override
    @Transactional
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
        for (VersionamentoEntity versionamento : lista) {
            gravaTagDesmembrado(versionamento);
            getEntityManager().merge(versionamento);
        }
    }

    // Separa a tag no formato "n1.n2.n3.n4" nos quatro campos numericos
    private void gravaTagDesmembrado(VersionamentoEntity versionamento) {
        String tag = versionamento.getTag();
        // Null or empty tags leave the four parts unchanged. The tag needs at least three dots:
        // with fewer, indexOf returns -1 and substring throws StringIndexOutOfBoundsException, and
        // a part that is not a number throws NumberFormatException.
        if (tag != null && !tag.isEmpty()) {
            LogUtils.generate("##### TAG #### " + tag);
            long tagVersao1 = new Long(tag.substring(0, tag.indexOf(".")));
            tag = tag.substring(tag.indexOf(".") + 1);
            long tagVersao2 = new Long(tag.substring(0, tag.indexOf(".")));
            tag = tag.substring(tag.indexOf(".") + 1);
            long tagVersao3 = new Long(tag.substring(0, tag.indexOf(".")));
            tag = tag.substring(tag.indexOf(".") + 1);
            long tagVersao4 = new Long(tag);
            LogUtils.generate("Tag: " + versionamento.getTag() + " - Desmembrado: " + tagVersao1 + "." + tagVersao2 + "." + tagVersao3 + "." + tagVersao4);
            // Only sets fields; the callers merge the entity to save them.
            versionamento.setTagVersao1(tagVersao1);
            versionamento.setTagVersao2(tagVersao2);
            versionamento.setTagVersao3(tagVersao3);
            versionamento.setTagVersao4(tagVersao4);
        }
    }

}
