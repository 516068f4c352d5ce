/*
 * JArch JPA implementation of DadosPublicacaoRepository; every operation comes from
 * CrudJpaRepository for DadosPublicacaoEntity.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class DadosPublicacaoJpaRepository extends CrudJpaRepository<DadosPublicacaoEntity> implements DadosPublicacaoRepository {
}
