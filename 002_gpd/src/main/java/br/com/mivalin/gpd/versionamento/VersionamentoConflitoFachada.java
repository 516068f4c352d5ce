/*
 * Service for conflict records built on the generic CRUD service. Its one extra operation forwards
 * the application, user and version unchanged to the injected manager's grava.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.exception.VersionamentoException;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.service.CrudService;

import javax.inject.Inject;

public class VersionamentoConflitoFachada extends CrudService<VersionamentoConflitoEntity, IVersionamentoConflitoManager> implements IVersionamentoConflitoFachada {

    @Inject
    private IVersionamentoConflitoManager versionamentoConflitoManager;

    @Override
    public void atualizacaoBancoDadosCriacaoConflito(AplicacaoEntity aplicacaoEntity, UsuarioEntity usuarioEntity, String versao) throws VersionamentoException {
        // No checks are done here, so any VersionamentoException surfaces straight from the
        // manager.
        versionamentoConflitoManager.grava(aplicacaoEntity, usuarioEntity, versao);
    }

}
