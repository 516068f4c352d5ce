/*
 * Enables JAX-RS and serves its resources under the servico path.
 */
package br.com.mivalin.gpd.client.rs;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

@ApplicationPath("servico")
public class ServicoApplication extends Application {
}
