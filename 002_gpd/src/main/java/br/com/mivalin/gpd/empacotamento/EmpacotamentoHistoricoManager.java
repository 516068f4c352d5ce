/*
 * Opens and closes packaging history rows per application, user and version. inicia first closes
 * every open row for that key, stamping the current time, and then saves a new row with the given
 * start. fecha stamps dataFinal on each row that pesquisaEmpacotamentoAberto finds with a matching
 * key and a null dataFinal. Any failure reaches the caller as an EmpacotamentoException carrying
 * only the original message.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;

import java.util.Collection;
import java.util.Date;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Manager dos dados de EmpacotamentoHistorico.
 */
@Stateless
public class EmpacotamentoHistoricoManager extends CrudDao<EmpacotamentoHistoricoEntity> implements IEmpacotamentoHistoricoManager {		

	@Override
	public void inicia(AplicacaoEntity aplicacaoEntity, UsuarioEntity usuarioEntity, final String versao, Date dataInicial)
			throws EmpacotamentoException {
		try {
			// Fecha os históricos ainda abertos antes de iniciar um novo.
			fecha(aplicacaoEntity, usuarioEntity, versao, new Date());
			EmpacotamentoHistoricoEntity empacotamentoHistoricoEntity = new EmpacotamentoHistoricoEntity();
			empacotamentoHistoricoEntity.setAplicacaoEntity(aplicacaoEntity);
			empacotamentoHistoricoEntity.setUsuarioEntity(usuarioEntity);
			empacotamentoHistoricoEntity.setVersao(versao);
			empacotamentoHistoricoEntity.setDataInicial(dataInicial);
			// The new row has no id, so merge saves a managed copy whose id comes from the
			// sequence.
			getEntityManager().merge(empacotamentoHistoricoEntity);
		} catch (Exception ex) {
			throw new EmpacotamentoException(ex.getMessage());
		}
	}
	
	@Override
	public void fecha(AplicacaoEntity aplicacaoEntity, UsuarioEntity usuarioEntity, final String versao, Date dataFinal) throws EmpacotamentoException {
		// The loop stops at the first failing merge; earlier rows stay changed in the persistence
		// context.
		for(EmpacotamentoHistoricoEntity entity : pesquisaEmpacotamentoAberto(aplicacaoEntity, usuarioEntity, versao)) {
			try {
				entity.setAplicacaoEntity(aplicacaoEntity);
				entity.setUsuarioEntity(usuarioEntity);
				entity.setVersao(versao);
				entity.setDataFinal(dataFinal);
				getEntityManager().merge(entity);
			} catch (Exception ex) {
				throw new EmpacotamentoException(ex.getMessage());
			}
		}
	}
	
	/**
	 * Pesquisa os históricos de empacotamento em aberto (sem data final).
	 * @param aplicacaoEntity {@link AplicacaoEntity}.
	 * @param usuarioEntity {@link UsuarioEntity}.
	 * @param versao Versão.
	 * @return Lista encontrada.
	 */
	@Override
	public Collection<EmpacotamentoHistoricoEntity> pesquisaEmpacotamentoAberto(AplicacaoEntity aplicacaoEntity, UsuarioEntity usuarioEntity, String versao) {
		EntityManager em = getEntityManager();
		CriteriaBuilder builder = em.getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<EmpacotamentoHistoricoEntity> criteria = builder.createQuery(EmpacotamentoHistoricoEntity.class);
		Root<EmpacotamentoHistoricoEntity> root = criteria.from(EmpacotamentoHistoricoEntity.class);
		criteria.select(root);
		
		// These joins are inner joins, so rows with no application or no user never match.
		Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoEntity.getId());
		Predicate whereUsuario = builder.equal(root.join("usuarioEntity").get("id"), usuarioEntity.getId());
		Predicate whereVersao = builder.equal(root.get("versao"), versao);
		
		// An open row is one without an end date; without this, closed rows would be stamped
		// again.
		Predicate whereDataFinal = builder.isNull(root.get("dataFinal"));
		criteria.where(whereAplicacao, whereUsuario, whereVersao, whereDataFinal);
		return em.createQuery(criteria).getResultList();
	}
}
