/*
 * JavaFX application class that sets up a Weld CDI container and hands control to the Aplicacao
 * bean. Application.launch calls init and then start. The container builder is created in init and
 * configured, initialized and queried in start.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.svn.BibliotecaSvn;
import br.com.mivalin.gpd.client.svn.DesenvolvimentoSvn;
import br.com.mivalin.gpd.client.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.client.svn.VersionamentoSvn;
import br.com.mivalin.gpd.fx.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.fx.util.RemoteFactory;

import java.io.IOException;

import javafx.application.Application;
import javafx.stage.Stage;

import org.jboss.weld.environment.se.Weld;

/**
 *
 * JavaFX App
 */
public class MainJavaFx extends Application {

    /**
     * Created in init and used in start.
     */
    private Weld weld;

    public static void main(String[] args) {
        Application.launch(args);
    }

    @Override
    public void init() {
        weld = new Weld();
    }

    @Override
    public void start(final Stage stage) throws IOException {
        // Discovery is disabled, so only the classes listed here become beans. Any controller or
        // service that is injected, or that uses @Inject, must be added to this list, or the
        // container will not provide it.
        Aplicacao aplicacao = weld.disableDiscovery()
            .addBeanClass(Aplicacao.class)
            .addBeanClass(SplashController.class)
            .addBeanClass(ConsumoRestSingleton.class)
            .addBeanClass(ConfiguracaoSingleton.class)
            .addBeanClass(LoginController.class)
            .addBeanClass(MenuPrincipalController.class)
            .addBeanClass(DescarteVersionamentoController.class)
                .addBeanClass(BibliotecaSvn.class)
                .addBeanClass(RemoteFactory.class)
                .addBeanClass(InicioEmpacotamentoController.class)
                .addBeanClass(InicioVersionamentoController.class)
                .addBeanClass(EmpacotamentoSvn.class)
                .addBeanClass(VersionamentoSvn.class)
                .addBeanClass(DesenvolvimentoClientFachada.class)
                .addBeanClass(FimEmpacotamentoController.class)
                .addBeanClass(DesenvolvimentoSvn.class)
                .addBeanClass(FinalizaDesenvolvimentoController.class)
                .addBeanClass(DescarteDesenvolvimentoController.class)
                .addBeanClass(CriaEmpacotamentoController.class)
                .addBeanClass(FechaEmpacotamentoController.class)
                .addBeanClass(InicioDesenvolvimentoController.class)
                .addBeanClass(FimVersionamentoController.class)
                .addBeanClass(SalvaDesenvolvimentoController.class)
                .addBeanClass(InicioPublicacaoController.class)
            .addBeanClass(FXMLLoaderProducer.class)
            .initialize()
            .select(Aplicacao.class)
            .get();
        // The launch parameters are passed on to Aplicacao, which drives the rest of the startup.
        aplicacao.start(getParameters());
    }
}
