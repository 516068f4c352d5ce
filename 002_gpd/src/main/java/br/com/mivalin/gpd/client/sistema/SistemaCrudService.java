/*
 * CRUD service for SistemaEntity backed by SistemaRepository.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.spi.CDI;

@JArchService
public class SistemaCrudService extends CrudService<SistemaEntity, SistemaRepository> {

    /**
     * Resolves the bean from the current CDI container on every call, for code outside injection;
     * it fails when no container is running.
     */
    public static SistemaCrudService getInstance() {
        Instance<SistemaCrudService> instance = CDI.current().select(SistemaCrudService.class);
        return instance.get();
    }
}
