/*
 * Persistence bean for SOL records; every CRUD operation comes inherited from CrudDao.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

@JArchDao
public class PlanejamentoSolDao extends CrudDao<PlanejamentoSolEntity> implements PlanejamentoSolRepository {

}
