/*
 * Looks up remote EJB proxies on a WildFly server over JNDI, using the host held by the injected
 * ConfiguracaoSingleton and fixed credentials. getProcessamento passes the interface and bean
 * class to get. get discards any earlier naming context, builds a fresh one through
 * criaContextWildfly and resolves the lookup name. The field context is the only state shared
 * between calls.
 */
package br.com.mivalin.gpd.fx.util;

import br.com.mivalin.gpd.client.ejb.ProcessamentoEjb;
import br.com.mivalin.gpd.client.ejb.ProcessamentoRemote;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.LogUtils;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

@Singleton
public class RemoteFactory {

    public static final String INITIAL_CONTEXT_FACTORY = "org.wildfly.naming.client.WildFlyInitialContextFactory";
    public static final String PROVIDER_URL_WILDFLY = "http-remoting://%s:8080";
    public static final String USER = "userejb";
    public static final String SENHA = "<EJB_PASSWORD>";

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    public final String PREFIXO_LOOKUP = "ejb:/gpd-web/";
    private Context context;


    /**
     * Fetches the container-managed bean through CDI so the injected configuracaoSingleton is
     * filled; an instance made with new would leave it null.
     */
    public static RemoteFactory getInstance() {
        Instance<RemoteFactory> instance = CDI.current().select(RemoteFactory.class);
        return instance.get();
    }

    public ProcessamentoRemote getProcessamento() {
        return get(ProcessamentoRemote.class, ProcessamentoEjb.class);
    }

    private <I, T> I get(Class<I> remoteInterface, Class<T> remoteClass) {
        // Example: for ProcessamentoRemote and ProcessamentoEjb the name is
        // ejb:/gpd-web/ProcessamentoEjb!br.com.mivalin.gpd.client.ejb.ProcessamentoRemote.
        String nomeLookup = PREFIXO_LOOKUP + remoteClass.getSimpleName() + "!" + remoteInterface.getName();

        try {
            // Each lookup closes the context kept from the previous call before replacing it, so
            // this bean holds at most one open context.
            if (context != null) {
                context.close();
            }

            context = criaContextWildfly();

            LogUtils.generate("====================== LOOKUP EJB REMOTE " + nomeLookup);

            I instance = (I) context.lookup(nomeLookup);

            return instance;

        } catch (NamingException ex) {
            // A NamingException from closing, creating or looking up is rethrown wrapped in
            // ValidationException, so callers handle no checked exception.
            throw new ValidationException(ex);
        }

    }

    private Context criaContextWildfly() throws NamingException {
        String providerUrl = String.format(PROVIDER_URL_WILDFLY, configuracaoSingleton.getServidorGpd());

        LogUtils.generate("######################## EJB REMOTE: " + providerUrl);

        final Properties env = new Properties();
        env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
        env.put(Context.PROVIDER_URL, providerUrl);
        env.put(Context.SECURITY_PRINCIPAL, USER);
        env.put(Context.SECURITY_CREDENTIALS, SENHA);
        Context context = new InitialContext(env);

        return context;
    }

}
