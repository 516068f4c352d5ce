/*
 * Repository contract for conflict records, adding grava to the inherited CRUD operations.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface VersionamentoConflitoRepository extends CrudRepository<VersionamentoConflitoEntity> {

    /**
     * Looks up the CDI bean on every call, so an active CDI container is required.
     */
    static VersionamentoConflitoRepository getInstance() {
        return CDI.current().select(VersionamentoConflitoRepository.class).get();
    }

    /**
     * Takes the system, user and version, and callers must handle VersionamentoException.
     */
    void grava(SistemaEntity sistemaEntity, UsuarioEntity usuarioEntity, String versao) throws VersionamentoException;

}
