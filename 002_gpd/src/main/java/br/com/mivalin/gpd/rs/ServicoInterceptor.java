/*
 * Wraps every entity read and write in the JAX-RS pipeline. It logs a warning and then passes
 * control on unchanged.
 */
package br.com.mivalin.gpd.rs;

import br.com.jarch.util.LogUtils;

import java.io.IOException;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.ext.Provider;
import javax.ws.rs.ext.ReaderInterceptor;
import javax.ws.rs.ext.ReaderInterceptorContext;
import javax.ws.rs.ext.WriterInterceptor;
import javax.ws.rs.ext.WriterInterceptorContext;

@Provider
public class ServicoInterceptor implements ReaderInterceptor, WriterInterceptor {

    @Override
    public Object aroundReadFrom(ReaderInterceptorContext readerInterceptorContext) throws IOException, WebApplicationException {
        LogUtils.warning("INTERCEPTOR !!! ");
        // proceed runs the rest of the reader chain; returning its result is what delivers the
        // parsed entity to the resource.
        return readerInterceptorContext.proceed();
    }

    @Override
    public void aroundWriteTo(WriterInterceptorContext writerInterceptorContext) throws IOException, WebApplicationException {
        LogUtils.warning("INTERCEPTOR !!! ");
        // Without proceed, the entity body would never be written to the response.
        writerInterceptorContext.proceed();
    }
}
