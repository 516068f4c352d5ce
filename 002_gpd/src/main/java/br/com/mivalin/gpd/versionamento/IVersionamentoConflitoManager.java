/*
 * Local EJB contract for conflict records. It inherits the generic CRUD repository and adds grava,
 * which records an application, user and version and reports failure as VersionamentoException.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.exception.VersionamentoException;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.repository.CrudRepository;

import javax.ejb.Local;

@Local
public interface IVersionamentoConflitoManager extends CrudRepository<VersionamentoConflitoEntity> {
    
    void grava(AplicacaoEntity aplicacaoEntity, UsuarioEntity usuarioEntity, String versao) throws VersionamentoException;
    
}
