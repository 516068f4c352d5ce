/*
 * Data access object for SOL rows, inheriting all behaviour from the generic CrudDao.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.jarch.crud.dao.CrudDao;

import javax.enterprise.context.Dependent;

@Dependent
public class PlanejamentoSolManager extends CrudDao<PlanejamentoSolEntity> implements IPlanejamentoSolManager {
}
