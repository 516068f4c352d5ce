/*
 * Base class for JavaFX controllers that shows each screen in its own transparent Stage, loading
 * an FXML file whose name is derived from the controller class. Two static maps keyed by simple
 * class name hold the built stages and record which screen opened which. mostraTela closes the
 * caller, then either reshows a cached stage or builds one with shortcuts and Ctrl-drag moving.
 * sairMinimizar goes back to the recorded caller.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.util.Estilo;
import br.com.jarch.util.LogUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.inject.Inject;

public abstract class BaseFxml implements Initializable {

    @Inject
    private FXMLLoader fxmlLoader;

    private Stage stage;
    
    /**
     * Every subclass shares this map, which holds one Stage per controller simple name.
     */
    private static final Map<String, Stage> mapaStage = new HashMap<>();
    /**
     * Maps a screen's simple name to the simple name of the screen that opened it. The entry is
     * overwritten each time that screen is opened from another caller.
     */
    private static final Map<String, String> mapaChamador = new HashMap<>();

    /**
     * These hold the scene coordinates of the last mouse press, so dragging keeps the grab point
     * under the cursor.
     */
    private double mouseDragOffsetX = 0;
    private double mouseDragOffsetY = 0;

    public Stage getStage() {
        return stage;
    }

    /**
     * Ctrl with keypad minus or plus changes the scale by 0.1 and resizes the stage to 1024x768
     * times the scale; for example, scale 1.0 becomes 0.9, giving 921.6x691.2. Ctrl with keypad
     * star or slash changes opacity by 0.01. Ctrl+Shift+arrow moves the pane 10 pixels, and
     * Ctrl+arrow moves it 1 pixel.
     */
    public void processarTeclasAtalho(AnchorPane anchorpane, KeyEvent event) {
        double scaleX = anchorpane.getScaleX();
        double scaleY = anchorpane.getScaleY();

        double posicaoX = anchorpane.getLayoutX();
        double posicaoY = anchorpane.getLayoutY();

        if (event.isControlDown() && event.getCode() == KeyCode.SUBTRACT) {//reduz
            scaleX -= .1;
            scaleY -= .1;

            anchorpane.setScaleX(scaleX);
            anchorpane.setScaleY(scaleY);

            anchorpane.setPrefSize(1024.0 * anchorpane.getScaleX(), 768.0 * anchorpane.getScaleY());
            stage.setWidth(anchorpane.getPrefWidth());
            stage.setHeight(anchorpane.getPrefHeight());

        } else if (event.isControlDown() && event.getCode() == KeyCode.ADD) {//aumenta
            scaleX += .1;
            scaleY += .1;

            anchorpane.setScaleX(scaleX);
            anchorpane.setScaleY(scaleY);

            anchorpane.setPrefSize(1024.0 * anchorpane.getScaleX(), 768.0 * anchorpane.getScaleY());
            stage.setWidth(anchorpane.getPrefWidth());
            stage.setHeight(anchorpane.getPrefHeight());

        } else if (event.isControlDown() && event.getCode() == KeyCode.MULTIPLY) {//aumenta o opacity
            stage.setOpacity(stage.getOpacity() + .01);

        } else if (event.isControlDown() && event.getCode() == KeyCode.DIVIDE) {//diminui o opacity
            stage.setOpacity(stage.getOpacity() - .01);

        } else if (event.isControlDown() && event.isShiftDown() && event.getCode() == KeyCode.UP) {//move layout para cima
            posicaoY -= 10;
            anchorpane.setLayoutY(posicaoY);

        } else if (event.isControlDown() && event.isShiftDown() && event.getCode() == KeyCode.LEFT) {//move layout para esquerda
            posicaoX -= 10;
            anchorpane.setLayoutX(posicaoX);

        } else if (event.isControlDown() && event.isShiftDown() && event.getCode() == KeyCode.DOWN) {//move layout para baixo
            posicaoY += 10;
            anchorpane.setLayoutY(posicaoY);

        } else if (event.isControlDown() && event.isShiftDown() && event.getCode() == KeyCode.RIGHT) {//move layout para a direita
            posicaoX += 10;
            anchorpane.setLayoutX(posicaoX);

        } else if (event.isControlDown() && event.getCode() == KeyCode.UP) {//move layout para cima
            posicaoY -= 1;
            anchorpane.setLayoutY(posicaoY);

        } else if (event.isControlDown() && event.getCode() == KeyCode.LEFT) {//move layout para esquerda
            posicaoX -= 1;
            anchorpane.setLayoutX(posicaoX);

        } else if (event.isControlDown() && event.getCode() == KeyCode.DOWN) {//move layout para baixo
            posicaoY += 1;
            anchorpane.setLayoutY(posicaoY);

        } else if (event.isControlDown() && event.getCode() == KeyCode.RIGHT) {//move layout para a direita
            posicaoX += 1;
            anchorpane.setLayoutX(posicaoX);
        }
    }

    /**
     * Mostra a tela declarada no controller
     *
     * @param baseFxmlChamando tela que está chamando, pode ser nula
     */
    public void mostraTela(BaseFxml baseFxmlChamando) {
        LogUtils.start();
        // Records this screen's caller and closes the caller's window. The caller must already
        // have a stage in mapaStage.
        if (baseFxmlChamando != null && baseFxmlChamando.getClass() != null) {
            mapaChamador.put(this.getClass().getSimpleName(), baseFxmlChamando.getClass().getSimpleName());
            stage = mapaStage.get(baseFxmlChamando.getClass().getSimpleName());
            stage.close();
        }

        String nomeStage = this.getClass().getSimpleName();
        stage = mapaStage.get(nomeStage);
        if (stage != null) {
            // A cached stage is reshown without reloading its FXML, so its onShown handler is
            // called directly with a null event. Any such handler must therefore accept null.
            if (stage.getOnShown() != null) {
                stage.getOnShown().handle(null);
            }
            if (baseFxmlChamando != null && baseFxmlChamando.getStage() != null) {
                stage.setX(baseFxmlChamando.getStage().getX());
                stage.setY(baseFxmlChamando.getStage().getY());
            }
            stage.show();
            stage.toFront();
            return;
        }

        configuraStage();

        if (baseFxmlChamando != null && baseFxmlChamando.getStage() != null) {
            stage.setX(baseFxmlChamando.getStage().getX());
            stage.setY(baseFxmlChamando.getStage().getY());
        }

        try {
            LogUtils.generate("### CRIANDO " + this.getClass().getSimpleName() + " ####");
            // Derives the resource path from the class name; for example, LoginController loads
            // /view/LoginView.fxml.
            String arquivoFxml = "/view/" + this.getClass().getSimpleName().replace("Controller", "View").replace(".", "/") + ".fxml";

            InputStream fxml = this.getClass().getResourceAsStream(arquivoFxml);

            // The injected loader is reused, so its builder factory and location are reset before
            // every load.
            fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
            fxmlLoader.setLocation(this.getClass().getResource(arquivoFxml));

            Parent root;
            try (InputStream entrada = fxml) {
                root = (Parent) fxmlLoader.load(entrada);
            }
            Scene scene = new Scene(root);

            stage.setScene(scene);
            root.setStyle("-fx-background-color: #ADD8E6");

            // Gets the controller the loader created. The key handler casts it to BaseFxml and the
            // root to AnchorPane, so each FXML must meet both types.
            Initializable initializable = fxmlLoader.getController();
            scene.getStylesheets().add(new Estilo().getAplicacao());

            //Controle de teclas
            root.setOnKeyReleased(keyEvent -> {
                ((BaseFxml) initializable).processarTeclasAtalho(((AnchorPane) root), keyEvent);
            });

            //Movimento da janela
            root.setOnMousePressed((MouseEvent mouseEvent) -> {
                mouseDragOffsetX = mouseEvent.getSceneX();
                mouseDragOffsetY = mouseEvent.getSceneY();
            });

            root.setOnMouseDragged((MouseEvent mouseEvent) -> {
                // The window moves only while Ctrl is held. Subtracting the press offsets keeps it
                // from jumping to the cursor.
                if (!mouseEvent.isControlDown()) {
                    return;
                }

                stage.setX(mouseEvent.getScreenX() - mouseDragOffsetX);
                stage.setY(mouseEvent.getScreenY() - mouseDragOffsetY);
            });

            LogUtils.end();
            // The stage is cached only after a successful load, so a failed screen is rebuilt on
            // the next call.
            mapaStage.put(nomeStage, stage);

            if (arquivoFxml.contains("LoginView")) {
                // Modality has to be set before the stage is first shown, which is only possible
                // on this path.
                stage.initModality(Modality.APPLICATION_MODAL);
            }

            stage.show();
            stage.toFront();

        } catch (Exception ex) {
            ex.printStackTrace();
            // The caller's window was closed at the start, so it is shown again when loading
            // fails.
            if (baseFxmlChamando != null) {
                mapaStage.get(baseFxmlChamando.getClass().getSimpleName()).show();
            }
        }

    }

    private void configuraStage() {
        // The transparent style has no native decorations, so moving, minimizing and closing come
        // from this class's handlers.
        stage = new Stage(StageStyle.TRANSPARENT);
        stage.getIcons().add(ImagemFx.getInstancia().getImgIcone());
        stage.setTitle("GPD -Desktop");
        stage.sizeToScene();
    }

    /**
     * A click less than 35 pixels from the left, in the mouse X relative to the source node,
     * minimizes the window. Anywhere else closes this screen and reshows its recorded caller at
     * this window's position. When no caller is recorded, the method only closes.
     */
    protected void sairMinimizar(BaseFxml instanciaChamador, MouseEvent mouseEvent) {
        Stage stage = mapaStage.get(instanciaChamador.getClass().getSimpleName());

        double x = stage.getX();
        double y = stage.getY();

        if (mouseEvent.getX() < 35) {
            stage.setIconified(true);
            return;
        }

        stage.close();

        String nomeStageChamador = instanciaChamador.getClass().getSimpleName();
        String nomeStageDestino = mapaChamador.get(nomeStageChamador);
        stage = mapaStage.get(nomeStageDestino);

        if (stage != null) {
        	stage.setX(x);
        	stage.setY(y);
        	
            if (stage.getOnShown() != null) {
                stage.getOnShown().handle(null);
            }
            stage.show();
            stage.toFront();
        }
    }

    /**
     * Uses the same 35-pixel split: the left part minimizes the window holding the clicked node,
     * and anywhere else exits the application.
     */
    protected void fecharMinimizar(MouseEvent mouseEvent) {
        if (mouseEvent.getX() < 35) {
            Stage stageAtual = (Stage) ((Node) mouseEvent.getSource()).getScene().getWindow();
            stageAtual.setIconified(true);
        } else {
            Aplicacao.getInstancia().encerrar();
        }
    }

}
