/*
 * Stores and queries publications of a system's tagged version. A publication is built from a
 * versioning record and a login, and gravaTagDesmembrado also splits its dotted tag into four
 * numeric columns. ajustaTags runs the same routine for rows whose four columns are all null.
 * Cancelling marks the publication, then discards the matching versioning record and the
 * production acceptance for that version. The remaining methods are read-only criteria or JPQL
 * queries by status, tag and system.
 */
package br.com.mivalin.gpd.client.publicacao;

import br.com.mivalin.gpd.client.aceite.AceiteRepository;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.type.StatusPublicacaoType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.mivalin.gpd.client.versionamento.VersionamentoRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;
import br.com.jarch.util.LogUtils;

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
public class PublicacaoDao extends CrudDao<PublicacaoEntity> implements PublicacaoRepository {

	@Override
	@Transactional
	public void incluir(VersionamentoEntity versionamento, String login) {
		// Reloads the system by id so the publication refers to a managed instance rather than the
		// one held by the versioning record.
		SistemaEntity aplicacao = SistemaRepository.getInstance().find(versionamento.getSistemaEntity().getId());
		UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);

		PublicacaoEntity publicacao = new PublicacaoEntity();
		publicacao.setTag(versionamento.getTag());
		publicacao.setSistemaEntity(aplicacao);
		// Every new publication starts as PUBLICADO with the current time.
		publicacao.setData(new Date());
		publicacao.setStatus(StatusPublicacaoType.PUBLICADO);
		publicacao.setUsuarioEntity(usuario);
		
		// The tag must be split before persist, so the four numeric columns go into the same
		// insert. A malformed tag throws here and nothing is persisted.
		gravaTagDesmembrado(publicacao);

		getEntityManager().persist(publicacao);

	}

	@Override
	@Transactional
	public void cancelar(Long id, String login) {

		PublicacaoEntity publicacao = find(id);

		UsuarioEntity usuarioEntity = UsuarioRepository.getInstance().pesquisaLogin(login);
		publicacao.setStatus(StatusPublicacaoType.CANCELADO);
		publicacao.setDataCancelamento(new Date());
		publicacao.setUsuarioCancelamentoEntity(usuarioEntity);

		getEntityManager().merge(publicacao);

		VersionamentoEntity versionamentoEntity = VersionamentoRepository.getInstance()
				.pesquisar(publicacao.getSistemaEntity().getId(), publicacao.getTag());
		VersionamentoRepository.getInstance().descartar(versionamentoEntity.getId(), login);
		AceiteRepository.getInstance()
				.descartar(publicacao.getSistemaEntity().getCliente(), publicacao.getSistemaEntity().getSistema(),
						publicacao.getSistemaEntity().getTecnologia(), versionamentoEntity.getVersao(),
						AmbienteType.PRODUCAO);
	}

	@Override
	public List<PublicacaoEntity> listaVersaoServidor() {

		// @formatter:off
		Query query = getEntityManager().createQuery(
				  "SELECT p " + 
				  "FROM PublicacaoEntity p " + 
				  "JOIN FETCH p.sistemaEntity pl " +
				  "JOIN FETCH p.usuarioEntity usu " + 
				  "WHERE p.data IS NOT NULL AND " + 
				  "      NOT EXISTS( " + 
				  "SELECT 0 " + 
				  "                  FROM PublicacaoEntity x " + 
				  "                  WHERE x.sistemaEntity.id = p.sistemaEntity.id AND " + 
				  "                        x.id > p.id) " +
				  "ORDER BY p.data DESC");
		// @formatter:on

		List<PublicacaoEntity> lista = CollectionUtils.transform(PublicacaoEntity.class, query.getResultList());

		return lista;
	}

	@Override
	public Set<PublicacaoEntity> listaPublicacao() {

		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<PublicacaoEntity> criteria = builder.createQuery(PublicacaoEntity.class);

		Root<PublicacaoEntity> root = criteria.from(PublicacaoEntity.class);

		criteria.select(root);

		Predicate whereStatus = builder.equal(root.get("status"), StatusPublicacaoType.PUBLICADO);

		criteria.where(whereStatus);

		Order orderById = builder.asc(root.get("id"));

		criteria.orderBy(orderById);

		List<PublicacaoEntity> lista = getEntityManager().createQuery(criteria).getResultList();

		// The TreeSet reorders by PublicacaoEntity's own comparison, so the id ordering of the
		// query is lost. Elements that compare as 0 collapse into one, and addAll keeps the first
		// added, which is the one with the lowest id.
		Set<PublicacaoEntity> listaRetorno = new TreeSet<PublicacaoEntity>();
		listaRetorno.addAll(lista);

		return listaRetorno;
	}

	@Override
	public List<PublicacaoEntity> pesquisaTagAplicacao(String tag, Long aplicacaoId) {

		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<PublicacaoEntity> criteria = builder.createQuery(PublicacaoEntity.class);

		Root<PublicacaoEntity> root = criteria.from(PublicacaoEntity.class);

		criteria.select(root);

		Predicate whereTag = builder.equal(root.get("tag"), tag);
		// join is an inner join on the system, so publications without a system never match.
		Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);

		Order orderById = builder.asc(root.get("id"));

		criteria.where(whereTag, whereAplicacao);
		criteria.orderBy(orderById);

		return getEntityManager().createQuery(criteria).getResultList();
	}

	@Override
	public List<PublicacaoEntity> pesquisaTagAplicacao(List<String> listaTag, Long aplicacaoId) {

		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<PublicacaoEntity> criteria = builder.createQuery(PublicacaoEntity.class);

		Root<PublicacaoEntity> root = criteria.from(PublicacaoEntity.class);

		criteria.select(root);

		Predicate[] wheresOr = new Predicate[listaTag.size()];
		int i = 0;
		for (String tag : listaTag) {
			wheresOr[i++] = builder.equal(root.get("tag"), tag);
		}
		Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);

		Order orderById = builder.asc(root.get("id"));

		criteria.where(whereAplicacao, builder.or(wheresOr));
		criteria.orderBy(orderById);

		return getEntityManager().createQuery(criteria).getResultList();

	}

	@Transactional
	@Override
	public void ajustaTags() {

		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<PublicacaoEntity> criteria = builder.createQuery(PublicacaoEntity.class);

		Root<PublicacaoEntity> root = criteria.from(PublicacaoEntity.class);

		criteria.select(root);

		Predicate whereTag1 = builder.isNull(root.get("tagVersao1"));
		Predicate whereTag2 = builder.isNull(root.get("tagVersao2"));
		Predicate whereTag3 = builder.isNull(root.get("tagVersao3"));
		Predicate whereTag4 = builder.isNull(root.get("tagVersao4"));

		Order orderById = builder.asc(root.get("id"));

		criteria.where(whereTag1, whereTag2, whereTag3, whereTag4);
		criteria.orderBy(orderById);

		List<PublicacaoEntity> lista = getEntityManager().createQuery(criteria).getResultList();

		for (PublicacaoEntity publicacao : lista) {

			gravaTagDesmembrado(publicacao);
			getEntityManager().merge(publicacao);

		}

	}
	
	private void gravaTagDesmembrado(PublicacaoEntity publicacao) {
		String tag = publicacao.getTag();
		if (tag != null && !tag.isEmpty() && !tag.contains("antigo")) {
			LogUtils.generate("##### TAG #### " + tag);
			long tagVersao1 = Long.parseLong(tag.substring(0, tag.indexOf(".")));
			tag = tag.substring(tag.indexOf(".") + 1);
			long tagVersao2 = Long.parseLong(tag.substring(0, tag.indexOf(".")));
			tag = tag.substring(tag.indexOf(".") + 1);
			long tagVersao3 = Long.parseLong(tag.substring(0, tag.indexOf(".")));
			tag = tag.substring(tag.indexOf(".") + 1);
			// Whatever remains after the third dot must be a single number.
			long tagVersao4 = Long.parseLong(tag);

			LogUtils.generate("Tag: " + publicacao.getTag() + " - Desmembrado: " + tagVersao1 + "." + tagVersao2 + "." + tagVersao3 + "." + tagVersao4);

			publicacao.setTagVersao1(tagVersao1);
			publicacao.setTagVersao2(tagVersao2);
			publicacao.setTagVersao3(tagVersao3);
			publicacao.setTagVersao4(tagVersao4);
		} else {
			LogUtils.generate("##### PULANDO TAG #### " + tag);
		}

	}
	
}
