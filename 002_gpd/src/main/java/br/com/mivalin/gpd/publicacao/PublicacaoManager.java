/*
 * Stateless EJB that stores publications and keeps them in step with versioning and acceptance
 * records. incluir builds a PUBLICADO row from a versioning entry and the user found by login;
 * cancelar marks a row CANCELADO and then discards the matching versioning entry and production
 * acceptance. The listing and search methods read through JPQL and Criteria queries, and
 * gravaTagDesmembrado, shared by incluir and ajustaTags, splits the dotted tag into the four
 * numeric columns.
 */
package br.com.mivalin.gpd.publicacao;

import br.com.mivalin.gpd.aceite.AceiteRepository;
import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.mivalin.gpd.type.StatusPublicacaoType;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.mivalin.gpd.versionamento.IVersionamentoManager;
import br.com.mivalin.gpd.versionamento.VersionamentoEntity;
import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;
import br.com.jarch.util.LogUtils;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@Stateless
public class PublicacaoManager extends CrudDao<PublicacaoEntity> implements IPublicacaoManager {

	@Inject
	private IAplicacaoManager aplicacaoManager;

	@Inject
	private IUsuarioManager usuarioManager;

	@Inject
	private IVersionamentoManager versionamentoManager;

	@Inject
	private AceiteRepository aceiteManager;

	@Override
	public void incluir( final VersionamentoEntity versionamento, String login ) {

		final AplicacaoEntity aplicacao = aplicacaoManager.find( versionamento.getAplicacaoEntity().getId() );

		final UsuarioEntity usuario = usuarioManager.pesquisaLogin( login );

		final PublicacaoEntity publicacao = new PublicacaoEntity();
		publicacao.setTag( versionamento.getTag() );
		publicacao.setAplicacaoEntity( aplicacao );
		publicacao.setData(new Date());
		publicacao.setStatus( StatusPublicacaoType.PUBLICADO );
		publicacao.setUsuarioEntity( usuario );

		// Runs before persist so the numeric columns go into the same insert; a malformed tag
		// throws here and nothing is persisted.
		gravaTagDesmembrado( publicacao );

		this.getEntityManager().persist( publicacao );

	}

	/**
	 * Cancels in three steps: this row, then the versioning entry with the same application and
	 * tag, then the production acceptance for that application's client, system and technology at
	 * that version. The id must name an existing publication.
	 */
	@Override
	public void cancelar( Long id, String login ) {

		//cancela em publicação
		final PublicacaoEntity publicacao = this.find( id );

		final UsuarioEntity usuarioEntity = this.usuarioManager.pesquisaLogin( login );

		// The row is marked, not deleted, so tag searches and listaVersaoServidor still return it,
		// while listaPublicacao does not.
		publicacao.setStatus( StatusPublicacaoType.CANCELADO );
		publicacao.setDataCancelamento( new Date() );
		publicacao.setUsuarioCancelamentoEntity( usuarioEntity );

		this.getEntityManager().merge( publicacao );

		//cancela o versionamento
		final VersionamentoEntity versionamentoEntity =
				this.versionamentoManager.pesquisar( publicacao.getAplicacaoEntity().getId(), publicacao.getTag() );

		// The entry comes from this publication's application id and tag, and its version feeds
		// the acceptance step below, so the lookup must come first.
		this.versionamentoManager.descartar( versionamentoEntity.getId(), login );

		//cancela o aceite
		this.aceiteManager.descartar(
				publicacao.getAplicacaoEntity().getCliente(),
				publicacao.getAplicacaoEntity().getSistema(),
				publicacao.getAplicacaoEntity().getTecnologia(),
				versionamentoEntity.getVersao(),
				AmbienteType.PRODUCAO
		);

	}

	/**
	 * For each application, returns only its publication with the highest id, whatever its status,
	 * newest data first. Example: application A has rows 3 and 7; only 7 comes back, and if row 7
	 * has null data A is absent altogether, since the NOT EXISTS check ignores data.
	 */
	@Override
	public List<PublicacaoEntity> listaVersaoServidor() {

		final Query query = this.getEntityManager().createQuery(
				   "SELECT p " +
					 "FROM PublicacaoEntity p " +
					 "JOIN FETCH p.aplicacaoEntity pl " +
					 "JOIN FETCH p.usuarioEntity usu " +
					"WHERE p.data IS NOT NULL AND " +
					"      NOT EXISTS( SELECT 0 " +
					"                   FROM PublicacaoEntity x " +
					"                   WHERE x.aplicacaoEntity.id = p.aplicacaoEntity.id AND " +
					"                         x.id > p.id) " +
					"ORDER BY p.data DESC" );

		final List<PublicacaoEntity> lista = CollectionUtils.transform( PublicacaoEntity.class, query.getResultList() );

		return lista;
	}

	/**
	 * Loads PUBLICADO rows by id, but the TreeSet reorders them through compareTo (client, system,
	 * technology, tag, id), so the query order is lost.
	 */
	@Override
	public Set<PublicacaoEntity> listaPublicacao() {
		final CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		final CriteriaQuery<PublicacaoEntity> criteria = builder.createQuery( PublicacaoEntity.class );
		final Root<PublicacaoEntity> root = criteria.from( PublicacaoEntity.class );

		criteria.select( root );

		final Predicate whereStatus = builder.equal( root.get( "status" ), StatusPublicacaoType.PUBLICADO );
		criteria.where( whereStatus );

		final Order orderById = builder.asc( root.get( "id" ) );
		criteria.orderBy( orderById );

		final List<PublicacaoEntity> lista = this.getEntityManager().createQuery( criteria ).getResultList();
		final Set<PublicacaoEntity> listaRetorno = new TreeSet<PublicacaoEntity>();
		listaRetorno.addAll( lista );

		return listaRetorno;
	}

	/**
	 * Exact tag match within one application, lowest id first; cancelled rows are included since
	 * status is not filtered.
	 */
	@Override
	public List<PublicacaoEntity> pesquisaTagAplicacao( String tag, Long aplicacaoId ) {
		final CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		final CriteriaQuery<PublicacaoEntity> criteria = builder.createQuery( PublicacaoEntity.class );
		final Root<PublicacaoEntity> root = criteria.from( PublicacaoEntity.class );

		criteria.select( root );

		final Predicate whereTag = builder.equal( root.get( "tag" ), tag );
		final Predicate whereAplicacao = builder.equal( root.join( "aplicacaoEntity" ).get( "id" ), aplicacaoId );
		final Order orderById = builder.asc( root.get( "id" ) );

		criteria.where( whereTag, whereAplicacao );
		criteria.orderBy( orderById );

		return this.getEntityManager().createQuery( criteria ).getResultList();
	}

	/**
	 * Builds application id AND (tag = t1 OR tag = t2 ...), lowest id first.
	 */
	@Override
	public List<PublicacaoEntity> pesquisaTagAplicacao( List<String> listaTag, Long aplicacaoId ) {
		final CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		final CriteriaQuery<PublicacaoEntity> criteria = builder.createQuery( PublicacaoEntity.class );
		final Root<PublicacaoEntity> root = criteria.from( PublicacaoEntity.class );

		criteria.select( root );

		// An empty list gives an empty OR, which JPA treats as false, so nothing is returned;
		// duplicate tags only repeat a predicate.
		final Predicate[] wheresOr = new Predicate[listaTag.size()];
		int i = 0;
		for ( String tag : listaTag )
			wheresOr[i++] = builder.equal( root.get( "tag" ), tag );

		final Predicate whereAplicacao = builder.equal( root.join( "aplicacaoEntity" ).get( "id" ), aplicacaoId );
		final Order orderById = builder.asc( root.get( "id" ) );

		criteria.where( whereAplicacao, builder.or( wheresOr ) );
		criteria.orderBy( orderById );

		return this.getEntityManager().createQuery( criteria ).getResultList();
	}

	/**
	 * Backfills rows where all four numeric columns are null. Rows whose tag is skipped stay null
	 * and are picked again on every call; one malformed tag throws and stops the loop.
	 */
	@Override
	public void ajustaTags() {
		final CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		final CriteriaQuery<PublicacaoEntity> criteria = builder.createQuery( PublicacaoEntity.class );
		final Root<PublicacaoEntity> root = criteria.from( PublicacaoEntity.class );

		criteria.select( root );

		final Predicate whereTag1 = builder.isNull( root.get( "tagVersao1" ) );
		final Predicate whereTag2 = builder.isNull( root.get( "tagVersao2" ) );
		final Predicate whereTag3 = builder.isNull( root.get( "tagVersao3" ) );
		final Predicate whereTag4 = builder.isNull( root.get( "tagVersao4" ) );
		final Order orderById = builder.asc( root.get( "id" ) );

		criteria.where( whereTag1, whereTag2, whereTag3, whereTag4 );
		criteria.orderBy( orderById );

		final List<PublicacaoEntity> lista = this.getEntityManager().createQuery( criteria ).getResultList();
		for ( final PublicacaoEntity publicacao : lista ) {
			gravaTagDesmembrado(publicacao);
			this.getEntityManager().merge( publicacao );
		}
	}

	private void gravaTagDesmembrado( final PublicacaoEntity publicacao ) {
		String tag = publicacao.getTag();
		// Null, empty and antigo tags are only logged, leaving the numeric fields unchanged.
		if ( tag == null || tag.isEmpty() || tag.contains( "antigo" ) ) {
			LogUtils.generate( "##### PULANDO TAG #### " + tag );
			return;
		}
		LogUtils.generate( "##### TAG #### " + tag );

		// With no further dot, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException; a non-numeric piece throws NumberFormatException.
		final long tagVersao1 = new Long( tag.substring( 0, tag.indexOf( "." ) ) );
		tag = tag.substring( tag.indexOf( "." ) + 1 );

		final long tagVersao2 = new Long( tag.substring( 0, tag.indexOf( "." ) ) );
		tag = tag.substring( tag.indexOf( "." ) + 1 );

		final long tagVersao3 = new Long( tag.substring( 0, tag.indexOf( "." ) ) );
		tag = tag.substring( tag.indexOf( "." ) + 1 );

		final long tagVersao4 = new Long( tag );

		LogUtils.generate( "Tag: " + publicacao.getTag() + " - Desmembrado: " + tagVersao1 + "." + tagVersao2 + "." + tagVersao3 + "." + tagVersao4 );

		publicacao.setTagVersao1( tagVersao1 );
		publicacao.setTagVersao2( tagVersao2 );
		publicacao.setTagVersao3( tagVersao3 );
		publicacao.setTagVersao4( tagVersao4 );
	}

}
