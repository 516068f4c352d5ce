/*
 * Base for views built in code: each holds a white Scene wrapping a Group and shows itself by
 * calling the subclass's inicializar. The static helpers center a node on the size reported by
 * ResolutionMonitorUtils and scale it, with both scale factors fixed at 1.0.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.jarch.util.ResolutionMonitorUtils;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

public abstract class BaseView {

    public static float LARGURA_MINIMO = 1024;
    public static float ALTURA_MINIMO = 620;

    private Scene scene;

    private Group group = new Group();

    public BaseView(double largura, double altura) {

        this.scene = new Scene(group, largura, altura, Color.WHITE);

    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public static void ajustarTela(Node node) {
        // Offsets the node by half the space beyond 1024x620; e.g. if the width helper gives 1366,
        // layoutX is (1366 - 1024) / 2 = 171.
        node.setLayoutX((largura() - LARGURA_MINIMO) / 2);
        node.setLayoutY((altura() - ALTURA_MINIMO) / 2);

        node.setScaleX(fatorLargura());
        node.setScaleY(fatorAltura());


    }

    public static float altura() {
        float retorno = ResolutionMonitorUtils.heigth(ALTURA_MINIMO) * fatorAltura();
        return retorno;
    }

    public static float largura() {
        float retorno = ResolutionMonitorUtils.width(LARGURA_MINIMO) * fatorLargura();
        return retorno;
    }

    public static float fatorLargura() {
        float retorno = 1.0F;

        return retorno;
    }

    public static float fatorAltura() {
        float retorno = 1.0F;

        return retorno;
    }

    public void mostrar() {
        inicializar();
    }

    public abstract void inicializar();
}
