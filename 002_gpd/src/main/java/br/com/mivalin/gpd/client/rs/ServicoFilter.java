/*
 * Registered provider that adds a URL header holding the request's absolute path. The request
 * filter runs before the resource method. The response filter adds the header to the request again
 * and also to the response, so callers can see which path answered.
 */
package br.com.mivalin.gpd.client.rs;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;

@Provider
public class ServicoFilter implements ContainerRequestFilter, ContainerResponseFilter {
    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        requestContext.getHeaders().add("URL", requestContext.getUriInfo().getAbsolutePath().toString());
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {
        requestContext.getHeaders().add("URL", requestContext.getUriInfo().getAbsolutePath().toString());
        // Sends the absolute path back to the caller as a response header.
        responseContext.getHeaders().add("URL", requestContext.getUriInfo().getAbsolutePath().toString());
    }
}
