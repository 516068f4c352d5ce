/*
 * Main-menu controller, created once by the container and shared by everything that injects it.
 * initialize sets the title from the site flags, loads the close/minimize icon, shows both menus,
 * has the facade build the table columns and fills the footer with the GPD URL and working copy
 * path. It then starts a background load of the open items into the table. It schedules the same
 * reload for every later showing of the window. Each menu button opens one sub-screen controller
 * and passes this controller to it.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.util.VariavelAmbiente;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Being a singleton, this same instance is what LoginController opens and what every sub-screen
 * receives through mostraTela(this).
 */
@Singleton
public class MenuPrincipalController extends BaseFxml {

	@Inject
	private ConsumoRestSingleton consumoRestSingleton;
	@Inject
	private ConfiguracaoSingleton configuracaoSingleton;
	@Inject
	private InicioDesenvolvimentoController inicioDesenvolvimentoController;
	@Inject
	private DescarteDesenvolvimentoController descarteDesenvolvimentoController;
	@Inject
	private SalvaDesenvolvimentoController salvaDesenvolvimentoController;
	@Inject
	private FinalizaDesenvolvimentoController finalizaDesenvolvimentoController;
	@Inject
	private CriaEmpacotamentoController criaEmpacotamentoController;
	@Inject
	private InicioEmpacotamentoController inicioEmpacotamentoController;
	@Inject
	private FimEmpacotamentoController fimEmpacotamentoController;
	@Inject
	private FechaEmpacotamentoController fechaEmpacotamentoController;
	@Inject
	private InicioVersionamentoController inicioVersionamentoController;
	@Inject
	private DescarteVersionamentoController descarteVersionamentoController;
	@Inject
	private FimVersionamentoController fimVersionamentoController;

	@Inject
	private DesenvolvimentoClientFachada desenvolvimentoClientFachada;

	@FXML
	private Label labelTitulo;
	@FXML
	private ImageView imageViewSairMinimizar;
	@FXML
	private Label labelWorkingCopy;
	@FXML
	private Label labelUrlGpd;
	/**
	 * The column setup comes from the facade, and the rows are DesenvolvimentoForm objects filled
	 * in by the background task.
	 */
	@FXML
	private TableView tableViewSol;
	@FXML
	private Menu menuEmpacotamento;
	@FXML
	private Menu menuVersionamento;
	@FXML
	private ProgressIndicator progressIndicator;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		configuraTitulo();
		configuraIconeMinimizarFechar();
		configuraMenus();
		configuraDataTable();
		configuraRodape();
		// The list loads once now and again each time the window is shown, so it is refreshed when
		// the user comes back to the menu.
		criaTaskAtualizacaoGrid();
		// The stage lookup is deferred because during initialize the view is not yet in a scene,
		// so getScene would return null.
		Platform.runLater(() -> {
			Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
			stage.setOnShown(event -> criaTaskAtualizacaoGrid());
		});
	}

	private void configuraDataTable() {

		desenvolvimentoClientFachada.criaColunasTableViewSol(tableViewSol);

	}

	private void configuraMenus() {
		// The flag is fixed to true, so both menus are always visible.
		boolean mostraMenus = true;
		menuEmpacotamento.setVisible(mostraMenus);
		menuVersionamento.setVisible(mostraMenus);
	}

	private void configuraRodape() {
		labelUrlGpd.setText(configuracaoSingleton.getUrlGpd());
		labelWorkingCopy.setText(VariavelAmbiente.getInterno());

	}

	private void configuraIconeMinimizarFechar() {
		imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
	}

	private void configuraTitulo() {
		// The CG flag is tested first, so if both site flags are set the CG title wins; with
		// neither set the title says the site is unknown.
		if (configuracaoSingleton.isDsfCg()) {
			labelTitulo.setText("GPD - DSF CG - Versão 23.9.0-SNAPSHOT");  
        } 
		else if (configuracaoSingleton.isDsfSp()) {
			labelTitulo.setText("GPD - DSF SP - Versão 23.9.0-SNAPSHOT");
        }
		else {
			labelTitulo.setText("GPD - LOCAL NÃO IDENTIFICADO");
        }
	}

	/**
	 * Each button handler opens its screen and passes this controller to it, so every sub-screen
	 * gets the same menu instance.
	 */
	public void buttonInicioDesenvolvimentoAction(ActionEvent event) {
		inicioDesenvolvimentoController.mostraTela(this);
	}

	public void buttonDescarteDesenvolvimentoAction(ActionEvent event) {
		descarteDesenvolvimentoController.mostraTela(this);
	}

	public void buttonSalvaDesenvolvimentoAction(ActionEvent event) {
		salvaDesenvolvimentoController.mostraTela(this);
	}

	public void buttonFimDesenvolvimentoAction(ActionEvent event) {
		finalizaDesenvolvimentoController.mostraTela(this);
	}

	public void buttonCriaEmpacotamentoAction(ActionEvent event) {
		criaEmpacotamentoController.mostraTela(this);
	}

	public void buttonInicioEmpacotamentoAction(ActionEvent event) {
		inicioEmpacotamentoController.mostraTela(this);
	}

	public void buttonFimEmpacotamentoAction(ActionEvent event) {
		fimEmpacotamentoController.mostraTela(this);
	}

	public void buttonFechaEmpacotamentoAction(ActionEvent event) {
		fechaEmpacotamentoController.mostraTela(this);
	}

	public void buttonInicioVersionamentoAction(ActionEvent event) {
		inicioVersionamentoController.mostraTela(this);
	}

	public void buttonDescarteVersionamentoAction(ActionEvent event) {
		descarteVersionamentoController.mostraTela(this);
	}

	public void buttonFinalizaVersionamentoAction(ActionEvent event) {
		fimVersionamentoController.mostraTela(this);
	}

	/**
	 * Delegates the click to the inherited close/minimize handling.
	 */
	public void sairMinimizarClicked(MouseEvent mouseEvent) {
		fecharMinimizar(mouseEvent);
	}

	/**
	 * Fetches the open list on a background thread so the UI stays responsive; the indicator shows
	 * until the task succeeds or fails.
	 */
	private void criaTaskAtualizacaoGrid() {

		Platform.runLater(() -> progressIndicator.setVisible(true));

		// call runs on a worker thread, so the table is updated through runLater because JavaFX
		// controls may only be changed on the FX thread. succeeded and failed already run on the
		// FX thread, so they hide the indicator directly.
		Task<Void> task = new Task<Void>() {

			@Override
			protected Void call() throws Exception {
				
				// This blocking fetch runs on the worker thread, so the window stays responsive
				// while it waits.
				List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento2();
				ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
				Platform.runLater(() -> tableViewSol.setItems(data));

				return null;
			}

			@Override
			protected void succeeded() {
				progressIndicator.setVisible(false);
			}

			@Override
			protected void failed() {
				// On failure the stack trace is printed and the table keeps whatever rows it had
				// before.
				getException().printStackTrace();
				progressIndicator.setVisible(false);
			}
		};

		Thread t = new Thread(task);
		// A daemon thread does not keep the JVM running, so a fetch still in progress does not
		// block exit after the windows close.
		t.setDaemon(true);
		t.start();

	}

}
