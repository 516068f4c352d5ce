/*
 * Runs on every JAX-RS request and response of this application. It logs a warning each time and
 * records the request's absolute URL in a "URL" header. The request filter adds that header to the
 * incoming request, and the response filter adds it to the response as well.
 */
package br.com.mivalin.gpd.rs;

import br.com.jarch.util.LogUtils;

import java.io.IOException;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.ext.Provider;

@Provider
public class ServicoFilter implements ContainerRequestFilter, ContainerResponseFilter {

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        // Filtrar a requsicao
        LogUtils.warning("FILTER !!!");
        requestContext.getHeaders().add("URL", requestContext.getUriInfo().getAbsolutePath().toString());
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {
        // Filtrar o response
        LogUtils.warning("FILTER !!!");
        // Adds another "URL" value to the request headers after the resource has run, so the
        // request then holds that value twice.
        requestContext.getHeaders().add("URL", requestContext.getUriInfo().getAbsolutePath().toString());
        responseContext.getHeaders().add("URL", requestContext.getUriInfo().getAbsolutePath().toString());
    }
}
