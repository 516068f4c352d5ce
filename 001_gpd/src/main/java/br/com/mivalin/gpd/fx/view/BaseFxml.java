/*
 * Base class for JavaFX screen controllers that loads each screen's FXML once, caches its Stage
 * under the controller's simple class name and switches between screens. mostraTela closes the
 * calling screen, records it in mapaChamador, then shows the cached stage or builds a new
 * transparent one from /view/<name>.fxml. sairMinimizar uses that record to return to the caller
 * at the same position. Loaded roots get keyboard shortcuts for zoom, opacity and nudging, plus
 * Ctrl-drag to move the window, and criaTaskAtualizacaoLabel mirrors LogUtils output into
 * textAreaLog and labelMensagemErro while processing runs.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.fx.util.Estilo;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.SleepUtils;

import jakarta.inject.Inject;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public abstract class BaseFxml implements Initializable {

    @Inject
    private FXMLLoader fxmlLoader;

    @FXML
    protected TextArea textAreaLog;

    @FXML
    protected Label labelMensagemErro;

    /**
     * Stage of this screen, set by mostraTela; it briefly holds the caller's stage while that one
     * is closed.
     */
    private Stage stage;

    /**
     * Scene coordinates of the last mouse press, used to keep the grabbed point under the cursor
     * while dragging.
     */
    private double mouseDragOffsetX = 0;
    private double mouseDragOffsetY = 0;

    /**
     * Computed in mostraTela just before configuraStage reads it; true exempts splash and login
     * stages from the minimum size.
     */
    private boolean splashOrLogin;

    private String ultimaMensagem = "";

    /**
     * Static, so every subclass shares them: mapaStage maps a controller's simple name to its
     * stage, and mapaChamador maps a screen name to the name of the screen that opened it; classes
     * with the same simple name share entries.
     */
    private static final Map<String, Stage> mapaStage = new HashMap<>();
    private static final Map<String, String> mapaChamador = new HashMap<>();

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        LogUtils.generate("XXXXX");
    }

    public Stage getStage() {
        return stage;
    }

    public void processarTeclasAtalho(AnchorPane anchorpane, KeyEvent event) {


        double scaleX = anchorpane.getScaleX();
        double scaleY = anchorpane.getScaleY();

        double posicaoX = anchorpane.getLayoutX();
        double posicaoY = anchorpane.getLayoutY();

        // Ctrl with keypad minus or plus rescales by 0.10 and resizes the window to 1024x620 times
        // the new scale; e.g. from scale 1.0, Ctrl+minus gives 0.9 and a 921.6x558 stage.
        if (event.isControlDown() && event.getCode() == KeyCode.SUBTRACT) {

            scaleX -= 0.10;
            scaleY -= 0.10;

            anchorpane.setScaleX(scaleX);
            anchorpane.setScaleY(scaleY);

            anchorpane.setPrefSize(1024.0 * anchorpane.getScaleX(), 620.0 * anchorpane.getScaleY());

            stage.setWidth(anchorpane.getPrefWidth());
            stage.setHeight(anchorpane.getPrefHeight());

        } else if (event.isControlDown() && event.getCode() == KeyCode.ADD) {

            scaleX += 0.10;
            scaleY += 0.10;

            anchorpane.setScaleX(scaleX);
            anchorpane.setScaleY(scaleY);

            anchorpane.setPrefSize(1024.0 * anchorpane.getScaleX(), 620.0 * anchorpane.getScaleY());

            stage.setWidth(anchorpane.getPrefWidth());
            stage.setHeight(anchorpane.getPrefHeight());

        } else if (event.isControlDown() && event.getCode() == KeyCode.MULTIPLY) {
            // Keypad multiply and divide change window opacity by 0.01 per key release.
            stage.setOpacity(stage.getOpacity() + 0.01);

        } else if (event.isControlDown() && event.getCode() == KeyCode.DIVIDE) {
            stage.setOpacity(stage.getOpacity() - 0.01);


        } else if (event.isControlDown() && event.isShiftDown() && event.getCode() == KeyCode.UP) {
            // Shift branches are tested before the plain Ctrl arrows, whose conditions also match
            // when Shift is held; in the other order Ctrl+Shift would move by 1 instead of 10
            // pixels.
            posicaoY -= 10;
            anchorpane.setLayoutY(posicaoY);

        } else if (event.isControlDown() && event.isShiftDown() && event.getCode() == KeyCode.LEFT) {
            posicaoX -= 10;
            anchorpane.setLayoutX(posicaoX);

        } else if (event.isControlDown() && event.isShiftDown() && event.getCode() == KeyCode.DOWN) {
            posicaoY += 10;
            anchorpane.setLayoutY(posicaoY);

        } else if (event.isControlDown() && event.isShiftDown() && event.getCode() == KeyCode.RIGHT) {
            posicaoX += 10;
            anchorpane.setLayoutX(posicaoX);

        } else if (event.isControlDown() && event.getCode() == KeyCode.UP) {
            posicaoY -= 1;
            anchorpane.setLayoutY(posicaoY);

        } else if (event.isControlDown() && event.getCode() == KeyCode.LEFT) {
            posicaoX -= 1;
            anchorpane.setLayoutX(posicaoX);

        } else if (event.isControlDown() && event.getCode() == KeyCode.DOWN) {
            posicaoY += 1;
            anchorpane.setLayoutY(posicaoY);

        } else if (event.isControlDown() && event.getCode() == KeyCode.RIGHT) {
            posicaoX += 1;
            anchorpane.setLayoutX(posicaoX);

        }
    }

    public void mostraTela(BaseFxml baseFxmlChamando) {
        LogUtils.start();

        // The caller must already have been shown through mostraTela, since its stage is taken
        // from mapaStage and closed; the reference left in stage is replaced just below.
        if (baseFxmlChamando != null) {
            mapaChamador.put(this.getClass().getSimpleName(), baseFxmlChamando.getClass().getSimpleName());

            stage = mapaStage.get(baseFxmlChamando.getClass().getSimpleName());
            stage.close();
        }

        String nomeStage = this.getClass().getSimpleName();

        stage = mapaStage.get(nomeStage);

        if (stage != null) {

            // A cached stage has its onShown handler called directly with a null event before it
            // is shown again, so handlers must accept a null event.
            if (stage.getOnShown() != null) {
                stage.getOnShown().handle(null);
            }

            // The window opens where the caller was; the closed caller stage still reports its
            // last position.
            if (baseFxmlChamando != null && baseFxmlChamando.getStage() != null) {
                stage.setX(baseFxmlChamando.getStage().getX());
                stage.setY(baseFxmlChamando.getStage().getY());
            }

            showStage();

        } else {
            LogUtils.generate("### CRIANDO " + this.getClass().getSimpleName() + " ####");

            // Example: AcessoController resolves to /view/AcessoView.fxml.
            final String arquivoFxml = "/view/" + this.getClass().getSimpleName().replace("Controller", "View").replace(".", "/") + ".fxml";

            splashOrLogin = arquivoFxml.contains("LoginView")|| arquivoFxml.contains("SplashView");

            // In this branch the lookup above returned null, so configuraStage always creates a
            // new stage here.
            configuraStage();

            if (baseFxmlChamando != null && baseFxmlChamando.getStage() != null) {
                stage.setX(baseFxmlChamando.getStage().getX());
                stage.setY(baseFxmlChamando.getStage().getY());
            }

            try {

                InputStream fxml = this.getClass().getResourceAsStream(arquivoFxml);

                fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
                fxmlLoader.setLocation(this.getClass().getResource(arquivoFxml));

                Parent root;
                try (fxml) {
                    root = fxmlLoader.load(fxml);
                }
                Scene scene = new Scene(root);

                stage.setScene(scene);

                Initializable initializable = fxmlLoader.getController();

                scene.getStylesheets().add(new Estilo().getAplicacao());

                // Shortcuts go to the controller instance that the loader created for this FXML.
                root.setOnKeyReleased(event -> ((BaseFxml) initializable).processarTeclasAtalho((AnchorPane) root, event));

                root.setOnMousePressed(event -> {
                    mouseDragOffsetX = event.getSceneX();
                    mouseDragOffsetY = event.getSceneY();
                });

                root.setOnMouseDragged(event -> {

                    if (!event.isControlDown()) {
                        return;
                    }

                    // Moves only with Ctrl held; e.g. pressed at scene x 100 and dragged to screen
                    // x 500, the stage lands at x 400.
                    stage.setX(event.getScreenX() - mouseDragOffsetX);
                    stage.setY(event.getScreenY() - mouseDragOffsetY);
                });

                // Cached only after the scene is built, so a failed load leaves no entry and the
                // next call tries again.
                mapaStage.put(nomeStage, stage);

                if(arquivoFxml.contains("LoginView")) {
                    // Modality has to be set before the stage is first shown, which keeps this in
                    // the creation branch ahead of showStage.
                    stage.initModality(Modality.WINDOW_MODAL);
                    stage.setAlwaysOnTop(true);
                }

                showStage();

            } catch (Exception ex) {
                LogUtils.generate(ex);
                // On failure the caller's stage, closed above, is shown again so a window stays
                // open.
                if (baseFxmlChamando != null) {
                    mapaStage.get(baseFxmlChamando.getClass().getSimpleName()).show();
                }
            }
        }
    }

    private void showStage() {
        stage.show();
        stage.toFront();
    }

    private void configuraStage() {
        if (stage == null) {
            stage = new Stage(StageStyle.TRANSPARENT);
        }

        // Each newly created screen gets the icon; the 1024x620 minimum applies to every screen
        // except splash and login.
        stage.getIcons().add(ImagemFx.getInstancia().getImgIcone());

        stage.setTitle("GPD - Desktop");

        stage.sizeToScene();

        stage.setResizable(false);

        if (!splashOrLogin) {
            stage.setMinWidth(1024.0);
            stage.setMinHeight(620.0);
        }
    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    private void sairMinimizar(BaseFxml instanciaChamador, MouseEvent mouseEvent) {

        Stage stage = mapaStage.get(instanciaChamador.getClass().getSimpleName());

        final double x = stage.getX();
        final double y = stage.getY();

        // A click within 35 pixels of the left edge of the clicked node minimizes; any other click
        // closes this screen and returns to its caller.
        if (mouseEvent.getX() < 35) {
            stage.setIconified(true);

        } else {
            stage.close();

            String nomeStageChamador = instanciaChamador.getClass().getSimpleName();

            // With no recorded caller the name is null, the HashMap lookup returns null and no
            // window is reopened.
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
    }

    protected void encerrarMinimizar(MouseEvent mouseEvent) {
        // Same 35-pixel split as sairMinimizar, but the right part ends the whole application,
        // which needs Aplicacao.start to have run.
        if (mouseEvent.getX() < 35) {
            Stage stageAtual = (Stage) ((Node) mouseEvent.getSource()).getScene().getWindow();
            stageAtual.setIconified(true);
        } else {
            Aplicacao.getInstancia().encerrar();
        }
    }

    protected void criaTaskAtualizacaoLabel() {

        LogUtils.clearLogMessage();

        // Polls once a second on a background thread while LogUtils reports processing; if nothing
        // is processing the loop ends at once.
        Task<Void> task = new Task<>() {
            @Override
            protected Void call() {

                while (LogUtils.isProcessing()) {

                    // The UI and ultimaMensagem are touched only inside runLater on the FX thread,
                    // and the text area is rewritten only when the last message changed.
                    Platform.runLater(() -> {
                        String lastMessage = LogUtils.getLastLogMessage();

                        if (!ultimaMensagem.equals(lastMessage)) {
                            updateMessage(lastMessage);

                            textAreaLog.setText(String.join("\n", LogUtils.getLogMessages()));
                            textAreaLog.end();

                            ultimaMensagem = lastMessage;

                        }
                    });

                    SleepUtils.pauseSeconds(1);
                }
                return null;
            }
        };

        // The label follows the task's message, and the daemon flag keeps this thread from holding
        // the JVM open on exit.
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();

    }
}
