/*
 * Looks up remote EJBs on the WildFly server whose host comes from ConfiguracaoSingleton, using a
 * JNDI InitialContext built with fixed credentials. get closes the context left by the previous
 * call and creates a new one, so the factory holds at most one open context.
 */
package br.com.mivalin.gpd.util;

import br.com.jarch.svn.LogUtils;

import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

@Singleton
public class RemoteFactory {

	public static final String INITIAL_CONTEXT_FACTORY = "org.wildfly.naming.client.WildFlyInitialContextFactory";
	public static final String PROVIDER_URL_WILDFLY8 = "http-remoting://%s:8080";
	public static final String USER = "userejb";
	public static final String SENHA = "<SENHA>";

	@Inject
	private ConfiguracaoSingleton configuracaoSingleton;

	public final String PREFIXO_LOOKUP = "gpd-web/";

	private Context context;

	/**
	 * Efetua o lookup no servidor remoto
	 */
	public <T> T get(Class<T> classe) {
		// The lookup name is the prefix, then the simple class name minus its first character,
		// then "!", then the fully qualified name. For example, simple name IFoo gives
		// gpd-web/IFoo's form gpd-web/Foo!pkg.IFoo.
		String nomeLookup = PREFIXO_LOOKUP + classe.getSimpleName().substring(1) + "!" + classe.getName();

		try {
			if (context != null) {
				context.close();
			}
			context = criaContextWildfly();
			LogUtils.generate("====================== LOOKUP EJB REMOTE " + nomeLookup);
			return (T) context.lookup(nomeLookup);
		} catch (NamingException e2) {
			e2.printStackTrace();
			throw new IllegalStateException("Falha no lookup remoto: " + nomeLookup, e2);
		}
	}

	private Context criaContextWildfly() throws NamingException {

		// The configured host is inserted into the http-remoting URL on port 8080.
		String providerUrl = String.format(PROVIDER_URL_WILDFLY8, configuracaoSingleton.getServidorGpd());
		LogUtils.generate("######################## EJB REMOTE: " + providerUrl);
		Properties env = new Properties();
		env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
		env.put(Context.PROVIDER_URL, providerUrl);
		env.put(Context.SECURITY_PRINCIPAL, USER);
		env.put(Context.SECURITY_CREDENTIALS, SENHA);

		Context context = new InitialContext(env);
		return context;
	}

}
