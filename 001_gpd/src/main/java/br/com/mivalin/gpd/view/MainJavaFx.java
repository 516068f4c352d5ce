/*
 * Starts the JavaFX application and boots a Weld CDI container with bean discovery turned off and
 * an explicit list of bean classes, then hands control to the Aplicacao bean. init creates the
 * Weld builder. start registers the classes, initializes the container, looks up Aplicacao and
 * calls its start with the launch parameters. Because discovery is disabled, any class injected
 * with @Inject must appear in this list or the container cannot resolve it.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.svn.BibliotecaSvn;
import br.com.mivalin.gpd.svn.DesenvolvimentoSvn;
import br.com.mivalin.gpd.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.svn.VersionamentoSvn;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.util.RemoteFactory;

import java.io.IOException;

import javafx.application.Application;
import javafx.stage.Stage;

import org.jboss.weld.environment.se.Weld;

public class MainJavaFx extends Application {
    private Weld weld;

    /**
     * Application.launch creates an instance of this class and calls init and then start.
     */
    public static void main(String[] args) {
        Application.launch(args);
    }

    @Override
    public void init() {
        // Only the builder is created here; the container is started later, inside start.
        weld = new Weld();
    }
  
    /**
     * The chained call registers each controller, service and producer class, starts the
     * container, selects Aplicacao and forwards getParameters so the command-line arguments reach
     * it.
     */
    @Override
    public void start(Stage stage) throws IOException {
        ( (Aplicacao)weld.disableDiscovery()

        		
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
        		.addBeanClass(FXMLLoaderProducer.class)
        		
        		
                .initialize().select(Aplicacao.class).get()).start(getParameters());
    }


}
