/*
 * Persists and queries acceptance-environment blocks ("aceites") for applications. The two
 * bloquear overloads open a block: a new BLOQUEADO record with inicio set and fim left null, keyed
 * either by a solicitation number (from a desenvolvimento) or by a version (from an
 * empacotamento). liberar and the descartar overloads close blocks by changing status and stamping
 * fim. The query methods then read this lifecycle back. Some treat a null fim as "open"
 * (listaBloqueado, listaVersaoSolServidor), while others test the status itself
 * (bloqueadoIndividual, bloqueadoPacote, listaAceiteLiberado), so the two notions must be kept in
 * step whenever a block changes state.
 */
package br.com.mivalin.gpd.aceite;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.form.AutorizacaoForm;
import br.com.mivalin.gpd.type.AmbienteType;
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
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@Stateless
public class AceiteDao extends CrudDao<AceiteEntity>
    implements AceiteRepository {

  /**
   * Used only by the bloquear overloads, to look up the aplicacao by id.
   */
  @Inject
  private IAplicacaoManager aplicacaoManager;

  /**
   * Used only by the bloquear overloads, to resolve the login into the user stored on the block.
   */
  @Inject
  private IUsuarioManager usuarioManager;

  /**
   * Opens a block for a single solicitation. versao stays null, so bloqueadoPacote never matches
   * this record and only bloqueadoIndividual finds it by numeroSol.
   */
  @Override
  public void bloquear(DesenvolvimentoEntity desenvolvimento, String login, AmbienteType ambiente) {
    // The aplicacao is fetched again through aplicacaoManager by id instead of reusing the object
    // carried by the desenvolvimento.
    AplicacaoEntity aplicacao = aplicacaoManager.find(desenvolvimento.getAplicacaoEntity().getId());
    UsuarioEntity usuario = usuarioManager.pesquisaLogin(login);

    AceiteEntity aceite = new AceiteEntity();
    aceite.setAplicacaoEntity(aplicacao);
    aceite.setUsuarioEntity(usuario);
    aceite.setNumeroSol(desenvolvimento.getNumeroSol());
    // inicio is the creation instant; listaVersaoSolServidor sorts on it, newest first.
    aceite.setInicio(new Date());
    aceite.setStatus(StatusType.BLOQUEADO);
    aceite.setAmbiente(ambiente);
    getEntityManager().persist(aceite);
  }

  /**
   * Opens a block for a packaged version. numeroSol stays null and versao comes from the
   * empacotamento, which is what bloqueadoPacote and the version-based lookups match on.
   */
  @Override
  public void bloquear(EmpacotamentoEntity empacotamento, String login, AmbienteType ambiente) {
    AplicacaoEntity aplicacao = aplicacaoManager.find(empacotamento.getAplicacaoEntity().getId());
    UsuarioEntity usuario = usuarioManager.pesquisaLogin(login);

    AceiteEntity aceite = new AceiteEntity();
    aceite.setAplicacaoEntity(aplicacao);
    aceite.setUsuarioEntity(usuario);
    aceite.setVersao(empacotamento.getVersao());
    aceite.setInicio(new Date());
    aceite.setStatus(StatusType.BLOQUEADO);
    aceite.setAmbiente(ambiente);
    getEntityManager().persist(aceite);
  }

  /**
   * Closes one block as discarded. No persist or merge follows, so the change is saved only
   * through the entity that find returns.
   */
  @Override
  public void descartar(Long id) {
    AceiteEntity aceite = find(id);
    aceite.setStatus(StatusType.DESCARTADO);
    // A non-null fim removes the record from every query that filters on fim IS NULL.
    aceite.setFim(new Date());
  }

  /**
   * Closes one block as released. From then on it is visible to listaAceiteLiberado and
   * pesquisaPacoteLiberadoParaVersionar.
   */
  @Override
  public void liberar(Long id) {
    AceiteEntity aceite = find(id);
    aceite.setStatus(StatusType.LIBERADO);
    aceite.setFim(new Date());
  }

  /**
   * Discards every block for the given application identity, version and ambiente that is not
   * already DESCARTADO, including LIBERADO ones. The rows returned by the query are changed in
   * place and nothing is explicitly saved.
   */
  @Override
  public void descartar(String cliente, String produto,
      TecnologiaType tecnologia, String versao, AmbienteType ambiente) {
    TypedQuery<AceiteEntity> query = getEntityManager()
        .createQuery("SELECT a FROM AceiteEntity a WHERE "
            + "a.aplicacaoEntity.cliente = :cliente AND "
            + "\t   a.aplicacaoEntity.sistema = :sistema AND "
            + "\t   a.aplicacaoEntity.tecnologia = :tecnologia AND "
            + "\t   a.versao = :versao AND "
            + "      a.status <> :status AND "
            + "      a.ambiente = :ambiente", AceiteEntity.class);
    query.setParameter("cliente", cliente);
    // The produto argument is matched against the aplicacao's sistema field.
    query.setParameter("sistema", produto);
    query.setParameter("tecnologia", tecnologia);
    query.setParameter("versao", versao);
    // Excluding rows that are already DESCARTADO keeps their original fim from being overwritten.
    query.setParameter("status", StatusType.DESCARTADO);
    query.setParameter("ambiente", ambiente);
    try {
      List<AceiteEntity> aceites = query.getResultList();
      for (AceiteEntity aceite : aceites) {
        aceite.setFim(new Date());
        aceite.setStatus(StatusType.DESCARTADO);
      }
    } catch (NoResultException e) {
    }
  }

  /**
   * Returns the first LIBERADO block for that cliente, sistema, tecnologia and versao. There is no
   * ORDER BY, so when several match, which one comes first is up to the database. An empty result
   * makes get(0) throw IndexOutOfBoundsException.
   */
  @Override
  public AceiteEntity pesquisaPacoteLiberadoParaVersionar(String cliente, String sistema,
      TecnologiaType tecnologia, String versao) {
    Query query = getEntityManager()
        .createQuery("SELECT aq FROM AceiteEntity aq WHERE "
            + "aq.aplicacaoEntity.cliente = :cliente AND "
            + "\t   aq.aplicacaoEntity.sistema = :sistema AND "
            + "\t   aq.aplicacaoEntity.tecnologia = :tecnologia AND "
            + "\t   aq.versao = :versao AND "
            + "      aq.status = :status ");
    query.setParameter("cliente", cliente);
    query.setParameter("sistema", sistema);
    query.setParameter("tecnologia", tecnologia);
    query.setParameter("versao", versao);
    query.setParameter("status", StatusType.LIBERADO);
    return (AceiteEntity) query.getResultList().get(0);
  }

  /**
   * Retorna os aceites em aberto e, dos ja encerrados, somente o ultimo de
   * cada aplicacao quando nao houver outro em aberto para ela.
   *
   * @return Aceites ordenados pelo inicio, do mais recente ao mais antigo
   */
  @Override
  public List<AceiteEntity> listaVersaoSolServidor() {
    // JOIN FETCH loads aplicacao and usuario in the same query, and being an inner join it leaves
    // out blocks with no usuario. Example: if app 10 has closed ids 3 and 5 and open id 8, only 8
    // is returned; if app 11 has closed ids 4 and 6 and nothing open, only 6 is returned.
    Query query = getEntityManager()
        .createQuery("SELECT a FROM AceiteEntity a "
            + "JOIN FETCH a.aplicacaoEntity apl "
            + "JOIN FETCH a.usuarioEntity usu "
            + "WHERE a.fim IS NULL OR "
            + "      (a.fim IS NOT NULL AND "
            + "       NOT EXISTS( SELECT 0 "
            + "          \t        \t\t\t\t  FROM AceiteEntity x "
            + "                 \t\t  \t\t\t\t  WHERE x.fim IS NULL AND " // Nao tem outro em aberto para o mesmo aplicacao.servidor
            + "                                                x.aplicacaoEntity.id = a.aplicacaoEntity.id AND "
            + " \t \t\t\t\t\t\t\t\t\t\t\tx.aplicacaoEntity.servidorAceite = a.aplicacaoEntity.servidorAceite) AND "
            + " \t\t\t\t\t\t\t\t  NOT EXISTS( SELECT 0 "
            + "          \t        \t\t\t\t  FROM AceiteEntity x "
            + "                 \t\t  \t\t\t\t  WHERE x.aplicacaoEntity.id = a.aplicacaoEntity.id AND "
            + "\t\t\t\t\t\t\t\t\t\t\t\tx.id > a.id)) " // Nao tem um outro com id maior para a mesma aplicacao
            + "ORDER BY a.inicio DESC");
    return CollectionUtils.transform(AceiteEntity.class, query.getResultList());
  }

  /**
   * Builds one AutorizacaoForm per LIBERADO block through a JPQL constructor expression, which
   * needs the fully qualified class name, hence getName(). versao is sorted as text, so "10" comes
   * before "9".
   */
  @Override
  public List<AutorizacaoForm> listaAceiteLiberado() {
    Query query = getEntityManager()
        .createQuery("SELECT NEW "
            + AutorizacaoForm.class.getName() + "(a.id, apl.cliente, apl.sistema, apl.tecnologia, a.versao) "
            + "FROM AceiteEntity a "
            + "  JOIN a.aplicacaoEntity apl "
            + "WHERE a.status = :status ORDER BY a.aplicacaoEntity.cliente, a.aplicacaoEntity.sistema, a.versao");
    query.setParameter("status", StatusType.LIBERADO);
    return CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());
  }

  /**
   * "Blocked" here means open (fim IS NULL), whatever the status, for the given sistema,
   * projetoSvn, servidorAceite and ambiente.
   */
  @Override
  public List<AceiteEntity> listaBloqueado(String sistema, String projetoSvn, String servidorAceite,
      AmbienteType ambiente) {
    Query query = getEntityManager()
        .createQuery("SELECT ad FROM AceiteEntity ad WHERE "
            + "ad.aplicacaoEntity.sistema = :sistema AND "
            + "\t   ad.aplicacaoEntity.projetoSvn = :projetoSvn AND "
            + "      ad.aplicacaoEntity.servidorAceite = :servidorAceite AND "
            + "      ad.ambiente = :ambiente AND "
            + "      ad.fim IS NULL");
    query.setParameter("sistema", sistema);
    query.setParameter("projetoSvn", projetoSvn);
    query.setParameter("servidorAceite", servidorAceite);
    query.setParameter("ambiente", ambiente);
    return CollectionUtils.transform(AceiteEntity.class, query.getResultList());
  }

  /**
   * Every open block with no other filter. Loading them into a TreeSet orders them by natural
   * ordering and keeps only one of any elements that compare as equal.
   */
  @Override
  public Set<AceiteEntity> listaBloqueado() {
    CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
    CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
    Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
    criteria.select(root);
    Predicate whereFim = builder.isNull(root.get("fim"));
    criteria.where(whereFim);
    List<AceiteEntity> lista = getEntityManager()
        .createQuery(criteria)
        .getResultList();
    // Elements that compare as 0 collapse into one entry, so the set can hold fewer items than the
    // query returned.
    Set<AceiteEntity> listaRetorno = new TreeSet<>();
    listaRetorno.addAll(lista);
    return listaRetorno;
  }

  /**
   * Open blocks of one user in one ambiente. The join to usuarioEntity is an inner join, so blocks
   * with no user never match.
   */
  @Override
  public Set<AceiteEntity> listaBloqueado(String login, AmbienteType ambiente) {
    CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
    CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
    Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
    criteria.select(root);
    Predicate whereFim = builder.isNull(root.get("fim"));
    Predicate whereLogin = builder.equal(root.join("usuarioEntity").get("login"), login);
    Predicate whereAmbiente = builder.equal(root.get("ambiente"), ambiente);
    criteria.where(whereFim, whereLogin, whereAmbiente);
    List<AceiteEntity> lista = getEntityManager()
        .createQuery(criteria)
        .getResultList();
    Set<AceiteEntity> listaRetorno = new TreeSet<>();
    listaRetorno.addAll(lista);
    return listaRetorno;
  }

  /**
   * Tests status BLOQUEADO rather than fim, so a LIBERADO or DESCARTADO block for the same
   * solicitation does not count. The whole result list is loaded only to check whether it is
   * empty.
   */
  @Override
  public boolean bloqueadoIndividual(Long aplicacaoId, Long numeroSol) {
    CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
    CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
    Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
    criteria.select(root);
    Predicate whereStatus = builder.equal(root.get("status"), StatusType.BLOQUEADO);
    Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
    Predicate whereSol = builder.equal(root.get("numeroSol"), numeroSol);
    criteria.where(whereAplicacao, whereSol, whereStatus);
    List<AceiteEntity> lista = getEntityManager()
        .createQuery(criteria)
        .getResultList();
    return !lista.isEmpty();
  }

  /**
   * True when the aplicacao has a BLOQUEADO block with a version, and a planning of that same
   * aplicacao and version includes the solicitation. Example: solicitation 42 planned in version
   * "2.1" of app 7, plus a blocked app 7 / "2.1" block, gives true.
   */
  @Override
  public boolean bloqueadoPacote(Long aplicacaoId, Long numeroSol) {
    Query query = getEntityManager()
        .createQuery("SELECT a FROM AceiteEntity a WHERE "
            + "a.aplicacaoEntity.id = :aplicacaoId AND "
            + "\t   a.status = :bloqueado AND "
            + "      a.versao IS NOT NULL AND "
            + "      EXISTS( SELECT x "
            + "              FROM PlanejamentoEntity x "
            + "              WHERE x.aplicacaoEntity.id = a.aplicacaoEntity.id AND "
            + "                    x.versao = a.versao AND "
            + "                    EXISTS( SELECT y "
            + "                            FROM PlanejamentoSolEntity y "
            + "                            WHERE y.planejamentoEntity.id = x.id AND "
            + "                                  y.numeroSol = :numeroSol))");
    query.setParameter("aplicacaoId", aplicacaoId);
    query.setParameter("bloqueado", StatusType.BLOQUEADO);
    query.setParameter("numeroSol", numeroSol);
    return !query.getResultList().isEmpty();
  }

  /**
   * All blocks of one solicitation in one aplicacao, in any status, ordered by ascending id.
   */
  @Override
  public List<AceiteEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId) {
    CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
    CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
    Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
    criteria.select(root);
    Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
    Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
    Order orderById = builder.asc(root.get("id"));
    criteria.where(whereNumeroSol, whereAplicacao);
    criteria.orderBy(orderById);
    return getEntityManager()
        .createQuery(criteria)
        .getResultList();
  }

  /**
   * Blocks of the aplicacao whose versao equals any listed tag, ordered by id. An empty list
   * builds an OR of zero predicates, which JPA evaluates as false, so nothing is returned. A null
   * list throws at size().
   */
  @Override
  public List<AceiteEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long aplicacaoId) {
    CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
    CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
    Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
    criteria.select(root);
    // One equality predicate per tag; duplicate tags only repeat a predicate and do not duplicate
    // rows.
    Predicate[] wheresOr = new Predicate[listaVersao.size()];
    int i = 0;
    for (String tag : listaVersao) {
      wheresOr[i++] = builder.equal(root.get("versao"), tag);
    }
    Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
    Order orderById = builder.asc(root.get("id"));
    criteria.where(whereAplicacao, builder.or(wheresOr));
    criteria.orderBy(orderById);
    return getEntityManager()
        .createQuery(criteria)
        .getResultList();
  }
}
