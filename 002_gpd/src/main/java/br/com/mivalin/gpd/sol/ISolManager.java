/*
 * Repository contract for SOL records, plus a lookup that turns a SOL number into its description.
 */
package br.com.mivalin.gpd.sol;

import br.com.jarch.crud.repository.CrudRepository;

public interface ISolManager extends CrudRepository<SolEntity> {

    String descricaoSol(Long id);

}
