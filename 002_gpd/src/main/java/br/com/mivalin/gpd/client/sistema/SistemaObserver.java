/*
 * CDI observer that loads a system's lazy collections when the framework fires its load-CRUD event
 * for that entity.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import jakarta.enterprise.event.Observes;

public class SistemaObserver {

	private void loadCrud(@Observes @JArchEventLoadCrud SistemaEntity entity) {
		// Forces lazy collections to be loaded so they can be read after the event is handled.
		JpaUtils.initializeCollectionLazy(entity);
	}
}
