/*
 * CRUD service for conflict records that also implements IVersionamentoConflitoFachada. Its one
 * shown operation forwards the system, user and version to the repository's grava.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.versionamento.IVersionamentoConflitoFachada;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@JArchService
public class VersionamentoConflitoService extends CrudService<VersionamentoConflitoEntity, VersionamentoConflitoRepository> implements IVersionamentoConflitoFachada {

    /**
     * Resolves the service bean from the current CDI container for callers outside injection.
     */
    public static VersionamentoConflitoService getInstance() {
        return CDI.current().select(VersionamentoConflitoService.class).get();
    }

    @Override
    public void atualizacaoBancoDadosCriacaoConflito(SistemaEntity sistemaEntity, UsuarioEntity usuarioEntity, String versao) throws VersionamentoException {
        // Obtains the repository through its static CDI lookup on each call and passes the
        // arguments unchanged, so a VersionamentoException reaches the caller.
        VersionamentoConflitoRepository.getInstance().grava(sistemaEntity, usuarioEntity, versao);
    }

}
