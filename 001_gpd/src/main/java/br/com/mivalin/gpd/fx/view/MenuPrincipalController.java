/*
 * Controls the main menu window. When the FXML loads, it sets the title, the close/minimise icon,
 * menu visibility, table columns and footer, then loads the open SOL list in the background. Each
 * menu action opens the matching screen through its injected controller and passes this controller
 * as the caller. Each time the window is shown again, menu visibility and the SOL table are
 * refreshed.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.util.VariavelAmbiente;
import br.com.mivalin.gpd.fx.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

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

@Singleton
public class MenuPrincipalController extends BaseFxml {

	@Inject private ConsumoRestSingleton consumoRestSingleton;
	@Inject private ConfiguracaoSingleton configuracaoSingleton;
	@Inject private InicioDesenvolvimentoController inicioDesenvolvimentoController;
	@Inject private DescarteDesenvolvimentoController descarteDesenvolvimentoController;
	@Inject private SalvaDesenvolvimentoController salvaDesenvolvimentoController;
	@Inject private FinalizaDesenvolvimentoController finalizaDesenvolvimentoController;
	@Inject private CriaEmpacotamentoController criaEmpacotamentoController;
	@Inject private InicioEmpacotamentoController inicioEmpacotamentoController;
	@Inject private FimEmpacotamentoController fimEmpacotamentoController;
	@Inject private FechaEmpacotamentoController fechaEmpacotamentoController;
	@Inject private InicioVersionamentoController inicioVersionamentoController;
	@Inject private DescarteVersionamentoController descarteVersionamentoController;
	@Inject private FimVersionamentoController fimVersionamentoController;
	@Inject private InicioPublicacaoController inicioPublicacaoController;	
	@Inject private DesenvolvimentoClientFachada desenvolvimentoClientFachada;

	@FXML private Label labelTitulo;
	@FXML private ImageView imageViewSairMinimizar;
	@FXML private Label labelWorkingCopy;
	@FXML private Label labelUrlGpd;
    @FXML private TableView tableViewSol;
    @FXML private Menu menuEmpacotamento;
    @FXML private Menu menuVersionamento;
    @FXML private Menu menuPublicacao;
    @FXML private ProgressIndicator progressIndicator;
    @FXML private Label labelMensagem;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
		// Columns are created by configuraDataTable before the first load, so rows arrive in a
		// table whose columns already exist.
		configuraTitulo();
		configuraIconeMinimizarFechar();
		configuraMenus();
		configuraDataTable();
		configuraRodape();
		criaTaskAtualizacaoGrid();
		// The scene and window are not reachable while initialize runs, so the Stage lookup is
		// deferred with runLater. The onShown handler then refreshes the screen on every later
		// showing.
		Platform.runLater(() -> {
			Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
			stageAtual.setOnShown(evento -> onShowMenu());
		});
    }
    
    /**
     * Repeats the menu check and the SOL reload, so menu visibility follows the login configured
     * when the window is shown.
     */
    private void onShowMenu() {
		configuraMenus();
		criaTaskAtualizacaoGrid();
    }

    private void configuraDataTable() {
    	desenvolvimentoClientFachada.criaColunasTableViewSol(tableViewSol);
    }
    
	/**
	 * Empacotamento and Versionamento are always shown. Publicação appears only when the login
	 * ends with ".usuario": "x.usuario" shows it, while "x" or a null login hides it.
	 */
	private void configuraMenus() {
		boolean mostraMenus = true;
		menuEmpacotamento.setVisible(mostraMenus); 
		menuVersionamento.setVisible(mostraMenus); 
		boolean mostraPublicacao = configuracaoSingleton.getLogin() != null && 
				configuracaoSingleton.getLogin().endsWith(".usuario");
		menuPublicacao.setVisible(mostraPublicacao); 
	}
	   
	private void configuraRodape() {
		// The footer shows the configured GPD URL and the value of VariavelAmbiente.getInterno.
		this.labelUrlGpd.setText(configuracaoSingleton.getUrlGpd());
		this.labelWorkingCopy.setText(VariavelAmbiente.getInterno());
	}
	
	private void configuraIconeMinimizarFechar() {
		this.imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
	}

	private void configuraTitulo() {
		// isDsfCg is checked first, so if both flags were true the CG title would win. With
		// neither flag set, the "not identified" title is used.
		if(configuracaoSingleton.isDsfCg()) {
			labelTitulo.setText("GPD - EMPRESA CG - 24.3.21");
		} else if(configuracaoSingleton.isDsfSp()) {
			labelTitulo.setText("GPD - EMPRESA SP - 24.3.21");
		} else {
			labelTitulo.setText("GPD - LOCAL NÃO IDENTIFICADO");
		}
	}
	
    /**
     * Each handler below calls mostraTela on its injected controller with this as the caller.
     */
    public void buttonInicioDesenvolvimentoAction(ActionEvent event) {
		this.inicioDesenvolvimentoController.mostraTela(this);
    }

    public void buttonDescarteDesenvolvimentoAction(ActionEvent event) {
		this.descarteDesenvolvimentoController.mostraTela(this);
    }

    public void buttonSalvaDesenvolvimentoAction(ActionEvent event) {
		this.salvaDesenvolvimentoController.mostraTela(this);
    }

    public void buttonFimDesenvolvimentoAction(ActionEvent event) {
		this.finalizaDesenvolvimentoController.mostraTela(this);
    }

    public void buttonCriaEmpacotamentoAction(ActionEvent event) {
		this.criaEmpacotamentoController.mostraTela(this);
    }

    public void buttonInicioEmpacotamentoAction(ActionEvent event) {
		this.inicioEmpacotamentoController.mostraTela(this);
    }

    public void buttonFimEmpacotamentoAction(ActionEvent event) {
		this.fimEmpacotamentoController.mostraTela(this);
    }

    public void buttonFechaEmpacotamentoAction(ActionEvent event) {
		this.fechaEmpacotamentoController.mostraTela(this);
    }

    public void buttonInicioVersionamentoAction(ActionEvent event) {
		this.inicioVersionamentoController.mostraTela(this);
    }

    public void buttonDescarteVersionamentoAction(ActionEvent event) {
		this.descarteVersionamentoController.mostraTela(this);
    }

    public void buttonFinalizaVersionamentoAction(ActionEvent event) {
		this.fimVersionamentoController.mostraTela(this);
    }

    public void buttonIniciaPublicacaoAction(ActionEvent event) {
		this.inicioPublicacaoController.mostraTela(this);
    }

	@Override
	public void sairMinimizarClicked(MouseEvent mouseEvent) {
		this.encerrarMinimizar(mouseEvent);
	}

    
	/**
	 * Loads the SOL list off the FX thread. The indicator is shown via runLater, the REST call
	 * runs in a Task on a daemon thread, and the table is filled through runLater. succeeded hides
	 * the indicator and clears the message; failed hides it and shows the exception text.
	 */
	private void criaTaskAtualizacaoGrid() {
		Platform.runLater(() -> this.progressIndicator.setVisible(true));
		Task<Void> task = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				// A REST exception here ends call and leads to failed(), which reports it in
				// labelMensagem.
				final List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento();
				final ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
				// The table may only be changed on the FX thread, so the new list is posted with
				// runLater.
				Platform.runLater(() -> tableViewSol.setItems(data));
				return null;
			}

			// succeeded() and failed() already run on the FX thread, so no runLater is needed.
			protected void succeeded() {
				progressIndicator.setVisible(false);
				labelMensagem.setText("");
			}

			@Override
			protected void failed() {
				progressIndicator.setVisible(false);
				labelMensagem.setText("Erro ao listar as SOLs: " + getException().getMessage());
			}
		};
				          
		// A daemon thread, so a pending load does not keep the JVM running when the application
		// exits.
		Thread t = new Thread(task);
		t.setDaemon(true);
		t.start();
	}	
}
