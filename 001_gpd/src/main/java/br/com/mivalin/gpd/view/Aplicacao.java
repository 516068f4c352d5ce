package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.util.VariavelAmbiente;
import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.util.Map;

import javafx.application.Application;
import javafx.application.Platform;

import javax.inject.Inject;

/**
 * Classe utilizada para dar inicio a aplicacao , setando as propriedades do
 * mesmo.
 */
public final class Aplicacao {

	public static final String LOCAL = "local";
	private static final String DSF_SP = "16NZ39BCtuoiCpquocTDJ2+Flyg2YBVd5pMSfn/cDisb0DkxhDZohg==";
	private static final String DSF_CG = "nmis9sN0X+XIbnfquKm2wKQCkK4ZxcfhhVPZK3AEMTvZ/jhtc8zBqw==";

	private static Aplicacao instancia;

	private Map<String, String> parametros;

	private SplashController splashView;
	private ConsumoRestSingleton consumoRestSingleton;
	private ConfiguracaoSingleton configuracaoSingleton;

	@Inject
	public Aplicacao(SplashController splashView, ConsumoRestSingleton consumoRestSingleton, ConfiguracaoSingleton configuracaoSingleton) {
		this.splashView = splashView;
		this.consumoRestSingleton = consumoRestSingleton;
		this.configuracaoSingleton = configuracaoSingleton;
	}

	/**
	 * Inicia a aplicação com os parâmetros recebidos e mostra a tela inicial.
	 */
	public synchronized void start(Application.Parameters parameters) throws IOException {
		LogUtils.generate(VariavelAmbiente.getInterno());
		// Sets the static instance before configuring, so getInstancia() is usable by code reached
		// from configuraSingleton and the splash screen.
		instancia = this;
		parametros = parameters.getNamed();
		configuraSingleton();
		splashView.mostraTela(null);
	}

	public static Aplicacao getInstancia() {
		return instancia;
	}

	public void encerrar() {
		Platform.exit();
	}

	/**
	 * Configura as propriedades do aplicativo. Para poder debugar e setar o
	 * local dos arquivos.
	 *
	 */
	private void configuraSingleton() {

		// The "local" named parameter selects the location; both recognised values currently lead
		// to localDsfSp, anything else or a missing value to localNaoIdentificado.
		if (DSF_SP.equals(parametros.get(LOCAL))) {
			configuracaoSingleton.localDsfSp();
		} else if (DSF_CG.equals(parametros.get(LOCAL))) {
			configuracaoSingleton.localDsfSp();
		} else {//Valor diferente de DSF_SP e DSF_CG
			configuracaoSingleton.localNaoIdentificado();
		}

		//Debug
		configuracaoSingleton.setAmbienteDebug("S".equals(parametros.get("debug")));

		// Runs after location and debug are set, since the loaded variables may depend on them.
		consumoRestSingleton.carregaVariaveis();
		LogUtils.generate("############# SVN: " + configuracaoSingleton.getServidorSvn());
		LogUtils.generate("UTILIZADOR: " + configuracaoSingleton.getUtilizador().name());
	}

	/**
	 * Permite obter os parametros que foram declarados ao iniciar a aplicação.
	 *
	 * @param chave A chave que seja utilizada para obter o valor no mapa que
	 * contem os parametros.
	 * @return Retorna uma string vazia se o mapa for nulo ou o item não
	 * existir.
	 */
	public String getParametroExterno(String chave) {
		// Returns "" before start has run, when parametros is still null.
		if (parametros == null) {
			return "";
		}

		String retorno = parametros.get(chave);
		if (retorno == null) {
			return "";
		}
		return retorno;
	}

}
