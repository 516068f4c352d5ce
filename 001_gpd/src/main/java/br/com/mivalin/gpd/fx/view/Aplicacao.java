/*
 * Bootstraps the application: it takes the JavaFX launch parameters, turns the named ones into
 * settings on ConfiguracaoSingleton, loads the REST variables and shows the splash screen. start
 * publishes the object in the static instancia so screens can later reach it through getInstancia
 * for encerrar and getParametroExterno.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.util.VariavelAmbiente;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

import java.io.IOException;
import java.util.Map;

import javafx.application.Application;
import javafx.application.Platform;

public class Aplicacao {

    public static final String LOCAL = "local";

    private static final String DSF_SP = "16NZ39BCtuoiCpquocTDJ2+Flyg2YBVd5pMSfn/cDisb0DkxhDZohg==";
    private static final String DSF_CG = "nmis9sN0X+XIbnfquKm2wKQCkK4ZxcfhhVPZK3AEMTvZ/jhtc8zBqw==";

    private static Aplicacao instancia;
    private Map<String, String> parametros;

    private SplashController splashView;
    private ConsumoRestSingleton consumoRestSingleton;
    private ConfiguracaoSingleton configuracaoSingleton;

    @Inject
    public Aplicacao(SplashController splashView, ConsumoRestSingleton consumoRestSingleton, ConfiguracaoSingleton configuracaoSingleton){
        this.splashView = splashView;
        this.consumoRestSingleton = consumoRestSingleton;
        this.configuracaoSingleton = configuracaoSingleton;
    }

    public synchronized void start(Application.Parameters parameters) throws IOException {

        LogUtils.generate(VariavelAmbiente.getInterno());

        // Published before configuration so getInstancia returns this object from here on; before
        // start runs it returns null, and a later start call replaces it.
        instancia = this;
        parametros = parameters.getNamed();

        configuraSingleton();
        splashView.mostraTela(null);
    }

    public static Aplicacao getInstancia(){
        return instancia;
    }

    public void encerrar(){
        Platform.exit();
    }

    private void configuraSingleton() {

        // The named parameter local is compared with each constant; an absent parameter is null,
        // matches neither and selects localNaoIdentificado.
        if (DSF_SP.equals(parametros.get(LOCAL))) {
            configuracaoSingleton.localDsfSp();

        } else if (DSF_CG.equals(parametros.get(LOCAL))) {
            configuracaoSingleton.localDsfSp();

        }else{
            configuracaoSingleton.localNaoIdentificado();
        }

        // Debug is on only when the debug parameter is exactly S; an absent or any other value
        // gives false.
        configuracaoSingleton.setAmbienteDebug("S".equals(parametros.get("debug")));

        configuracaoSingleton.setLoginSshLocal(parametros.get("loginSshLocal"));
        configuracaoSingleton.setPasswordSshLocal(parametros.get("passwordSshLocal"));

        // Runs only after location, debug flag and SSH login have been set on
        // configuracaoSingleton.
        consumoRestSingleton.carregaVariaveis();

        LogUtils.generate("############# SVN: " + configuracaoSingleton.getServidorSvn());
        LogUtils.generate("UTILIZADOR: " + configuracaoSingleton.getUtilizador().name());
    }

    public String getParametroExterno(String chave) {
        // Before start has stored the parameters, or for an unknown key, the result is an empty
        // string rather than null.
        if (parametros == null){
            return "";
        }

        String retorno = parametros.get(chave);
        if (retorno == null){
            return "";
        }

        return retorno;
    }
}
