/*
 * Keeps a history of packaging sessions, one row per system, user and version while a session is
 * open. inicia first calls fecha for the same triple and then merges a new row carrying the given
 * start date. fecha stamps an end date on every row returned by pesquisaEmpacotamentoAberto, which
 * selects rows for the triple whose dataFinal is still null. Exceptions in inicia, and in the
 * merge loop of fecha, are rethrown as EmpacotamentoException carrying only the original message.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.Date;

@JArchDao
public class EmpacotamentoHistoricoDao extends CrudDao<EmpacotamentoHistoricoEntity>
		implements EmpacotamentoHistoricoRepository {

	@Transactional
	@Override
	public void inicia(SistemaEntity sistemaEntity, UsuarioEntity usuarioEntity, String versao, Date dataInicial)
			throws EmpacotamentoException {
		try {
			// Earlier open rows are closed with the time of this call, not with dataInicial, so
			// their end can differ from the new row's start.
			this.fecha(sistemaEntity, usuarioEntity, versao, new Date());
			EmpacotamentoHistoricoEntity empacotamentoHistoricoEntity = new EmpacotamentoHistoricoEntity();
			empacotamentoHistoricoEntity.setSistemaEntity(sistemaEntity);
			empacotamentoHistoricoEntity.setUsuarioEntity(usuarioEntity);
			empacotamentoHistoricoEntity.setVersao(versao);
			empacotamentoHistoricoEntity.setDataInicial(dataInicial);
			// The new entity has a null id, so merge inserts it and the id is taken from the
			// sequence; the managed copy that merge returns is not kept.
			getEntityManager().merge(empacotamentoHistoricoEntity);
		} catch (Exception ex) {
			throw new EmpacotamentoException(ex.getMessage());
		}
	}

	@Transactional
	@Override
	public void fecha(SistemaEntity sistemaEntity, UsuarioEntity usuarioEntity, String versao, Date dataFinal)
			throws EmpacotamentoException {
		// The lookup runs outside the try block, so a failure there reaches the caller of fecha
		// unwrapped; when fecha is called from inicia it is wrapped there.
		for (EmpacotamentoHistoricoEntity entity : pesquisaEmpacotamentoAberto(sistemaEntity, usuarioEntity, versao)) {
			try {
				entity.setSistemaEntity(sistemaEntity);
				entity.setUsuarioEntity(usuarioEntity);
				entity.setVersao(versao);
				entity.setDataFinal(dataFinal);
				getEntityManager().merge(entity);
			} catch (Exception ex) {
				throw new EmpacotamentoException(ex.getMessage());
			}
		}
	}

	@Override
	public Collection<EmpacotamentoHistoricoEntity> pesquisaEmpacotamentoAberto(SistemaEntity sistemaEntity,
                                                                                UsuarioEntity usuarioEntity, String versao) {
		CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<EmpacotamentoHistoricoEntity> criteria = builder
				.createQuery(EmpacotamentoHistoricoEntity.class);

		Root<EmpacotamentoHistoricoEntity> root = criteria.from(EmpacotamentoHistoricoEntity.class);
		criteria.select(root);

		// These are inner joins, so rows without a system or user never match; a null
		// sistemaEntity or usuarioEntity argument throws NullPointerException while the predicate
		// is built.
		Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), sistemaEntity.getId());
		Predicate whereUsuario = builder.equal(root.join("usuarioEntity").get("id"), usuarioEntity.getId());
		Predicate whereVersao = builder.equal(root.get("versao"), versao);
		// A null dataFinal is what marks a row as open; fecha fills it in, so a closed row drops
		// out of later searches.
		Predicate whereDataFinal = builder.isNull(root.get("dataFinal"));

		criteria.where(whereAplicacao, whereUsuario, whereVersao, whereDataFinal);

		TypedQuery<EmpacotamentoHistoricoEntity> query = getEntityManager().createQuery(criteria);

		return query.getResultList();
	}
}
