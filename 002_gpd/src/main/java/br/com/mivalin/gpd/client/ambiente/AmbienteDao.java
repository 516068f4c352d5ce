/*
 * CRUD data access for AmbienteEntity, exposed through AmbienteRepository, with all behavior
 * inherited from CrudDao.
 */
package br.com.mivalin.gpd.client.ambiente;

import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

@JArchDao
public class AmbienteDao extends CrudDao<AmbienteEntity> implements AmbienteRepository {

}
