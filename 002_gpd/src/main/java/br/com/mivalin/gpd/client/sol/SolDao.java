/*
 * Data access for SolEntity that also builds a text label for a branch from its name.
 */
package br.com.mivalin.gpd.client.sol;

import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

@JArchDao
public class SolDao extends CrudDao<SolEntity> implements SolRepository {

	@Override
	public String descricaoTask(String branch) {
		try {
			// Integer.parseInt throws NumberFormatException on null, blanks or letters, and the
			// catch below handles all of these.
			int tarefaNumero = Integer.parseInt(branch);
			// Only values 2000 to 199999 count as task branches: "2500" gives "BRANCH 2500
			// Referenciada a TASK T2500", while "150" gives "BRANCH 150 Criado AVULSA".
			return "BRANCH " + branch + (((tarefaNumero > 1999) && (tarefaNumero < 200000)) ? " Referenciada a TASK T" + branch : " Criado AVULSA");
		}
		catch (NumberFormatException ex) {
			// Branch não numérica: descrição sem referência a task
			return "BRANCH " + branch;
        }
	}
}
