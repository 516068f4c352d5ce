package br.com.mivalin.gpd.view;

import br.com.jarch.util.ResolutionMonitorUtils;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

public abstract class BaseView {

    /**
     * Base design size of the screens; public and mutable, so changing it affects every later
     * layout calculation.
     */
    public static float LARGURA_MINIMO = 1024f;
    public static float ALTURA_MINIMO = 768f;
    public static boolean ALINHAR_TELA = false;
    public static boolean TELA_INTEIRA = false;


    private Scene scene;
    private Group group = new Group();

    public BaseView(double largura, double altura) {
        scene = new Scene(group, largura, altura, Color.WHITE);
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

    /**
     * Centres the node by half the difference between the monitor size and the base size, e.g. a
     * 1920 wide monitor gives layoutX 448.
     */
    public static void ajustarTela(Node node) {
        node.setLayoutX((largura() - LARGURA_MINIMO) / 2.0);
        node.setLayoutY((altura() - ALTURA_MINIMO) / 2.0);
        node.setScaleX(fatorLargura());
        node.setScaleY(fatorAltura());
    }

    /**
     * Obtem o tamanho da altura do monitor, multiplicado pelo fator de
     * altura.
     *
     * @return A altura.
     */
    public static float altura() {
        // With the factor fixed at 1 this is just the monitor height reported by
        // ResolutionMonitorUtils for the base value.
        float retorno = ResolutionMonitorUtils.heigth(ALTURA_MINIMO) * fatorAltura();
        return retorno;
    }

    /**
     * Obtem o tamanho da largura do monitor, multiplicado pelo fator de
     * largura.
     *
     * @return A largura.
     */
    public static float largura() {
        float retorno = ResolutionMonitorUtils.width(LARGURA_MINIMO) * fatorLargura();
        return retorno;
    }

    /**
     * Obtem o fator para largura
     *
     * @return float do fator
     */
    public static float fatorLargura() {
    	// Always 1, so scaling in ajustarTela leaves nodes at their designed size.
    	float retorno = 1.f;
        return retorno;
    }

    /**
     * Obtem o fator para altura
     *
     * @return float do fator
     */
    public static float fatorAltura() {
    	float retorno = 1.f;
        return retorno;
    }

    /**
     * Inicializa a view.
     */
    public abstract void inicializar();

    /**
     * Mostra a view, chamando a sua inicialização.
     */
    public void mostrar() {
        // Subclasses build their content in inicializar; mostrar adds nothing else.
        inicializar();
    }

}
