/*
 * Stateless EJB that writes conflict records. grava builds a new entity from its arguments, stamps
 * it with the current server time and saves it through the entity manager.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.exception.VersionamentoException;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;

import java.util.Date;

import javax.ejb.Stateless;

@Stateless
public class VersionamentoConflitoManager extends CrudDao<VersionamentoConflitoEntity> implements IVersionamentoConflitoManager {

    @Override
    public void grava(AplicacaoEntity aplicacaoEntity, UsuarioEntity usuarioEntity, String versao) throws VersionamentoException {
        try {
            VersionamentoConflitoEntity versionamentoConflitoEntity = new VersionamentoConflitoEntity();
            versionamentoConflitoEntity.setAplicacaoEntity(aplicacaoEntity);
            versionamentoConflitoEntity.setUsuarioEntity(usuarioEntity);
            versionamentoConflitoEntity.setVersao(versao);
            versionamentoConflitoEntity.setData(new Date());
            // merge on an entity with no id schedules a new row and returns a managed copy, which
            // is discarded here.
            this.getEntityManager().merge(versionamentoConflitoEntity);
        } catch (Exception ex) {
            // Every exception is rewrapped keeping only its message, so the original stack trace
            // is not carried along.
            throw new VersionamentoException(ex.getMessage());
        }
    }

}
