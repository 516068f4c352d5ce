/*
 * Stores one conflict record per call. grava builds a new VersionamentoConflitoEntity from the
 * given system, user and version, stamps it with the current time, and merges it within a
 * transaction.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.versionamento.VersionamentoConflitoEntity;
import br.com.mivalin.gpd.client.versionamento.VersionamentoConflitoRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.transaction.Transactional;

import java.util.Date;

@JArchDao
public class VersionamentoConflitoDao extends CrudDao<VersionamentoConflitoEntity> implements VersionamentoConflitoRepository {

	@Override
	@Transactional
	public void grava(SistemaEntity sistemaEntity,
			UsuarioEntity usuarioEntity, String versao)
			throws VersionamentoException {
		try {
			VersionamentoConflitoEntity versionamentoConflitoEntity = new VersionamentoConflitoEntity();
			versionamentoConflitoEntity.setSistemaEntity(sistemaEntity);
			versionamentoConflitoEntity.setUsuarioEntity(usuarioEntity);
			versionamentoConflitoEntity.setVersao(versao);
			versionamentoConflitoEntity.setData(new Date());
			// Merging a new entity persists a managed copy; the returned instance is not used.
			getEntityManager().merge(versionamentoConflitoEntity);
		} catch (Exception ex) {
			// Any exception, runtime ones included, is rethrown carrying only its message, without
			// the original as cause.
			throw new VersionamentoException(ex.getMessage());
		}
	}
}
