package br.com.mivalin.gpd.fx.view;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.Produces;

import javafx.fxml.FXMLLoader;

/**
 * Gives each injection point a new FXMLLoader whose fx:controller instances are taken from Weld,
 * so their @Inject fields are filled. BaseFxml sets the location and builder factory itself.
 */
public class FXMLLoaderProducer {

    @Produces
    @Dependent
    public static FXMLLoader criaFxmlLoader(Instance<Object> instance) {
        FXMLLoader fxmlLoader = new FXMLLoader();
        fxmlLoader.setControllerFactory(tipo -> instance.select(tipo).get());
        return fxmlLoader;
    }
}
