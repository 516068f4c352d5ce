// Stand-in for the jarch framework (not served by any registry): JPA repository of one entity, the same contract as CrudDao.
package br.com.jarch.core.crud.jparepository;

import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.core.crud.entity.CrudEntity;

public abstract class CrudJpaRepository<E extends CrudEntity> extends CrudDao<E> {
}
