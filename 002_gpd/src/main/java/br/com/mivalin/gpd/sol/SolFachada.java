/*
 * Service wrapper over ISolManager whose descricaoSol hands the number straight to the repository
 * lookup.
 */
package br.com.mivalin.gpd.sol;

import br.com.jarch.crud.service.CrudService;

public class SolFachada extends CrudService<SolEntity, ISolManager> {

    public String descricaoSol(Long numeroSol) {
        return getRepository().descricaoSol(numeroSol);
    }

}
