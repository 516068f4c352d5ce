/*
 * Publishes this module's JAX-RS resources under the "servico" path.
 */
package br.com.mivalin.gpd.rs;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("servico")
public class ServicoApplication extends Application {
}
