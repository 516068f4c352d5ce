/*
 * Screen for saving work on a development SOL. The combo box lists open SOLs loaded in the
 * background. Choosing one looks up its application and lists the branch's uncommitted files in
 * the table. The save button validates the choice and comment, then passes the SVN server, the
 * SOL, its application and the files marked as ignored to the façade. Long work runs in Tasks on
 * daemon threads, controls are locked during a save, and results or errors appear through
 * MensagemView on the anchorpane.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.fx.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.tmatesoft.svn.core.wc.SVNStatusType;

public class SalvaDesenvolvimentoController extends BaseFxml  {
 
	@Inject private ConsumoRestSingleton consumoRestSingleton;
	@Inject private ConfiguracaoSingleton configuracaoSingleton;
		
	@FXML private AnchorPane anchorpane;
	@FXML private ImageView imageViewSairMinimizar;		
	@FXML private Button buttonSalvaDesenvolvimento;	
    @FXML private Label labelMensagemErro;
	@FXML private TextArea textAreaLog;
	@FXML private TextArea textAreaComentario;
    @FXML private ComboBox comboBoxDesenvolvimento;
    @FXML private TableView<StatusArquivoForm> tableViewArquivo;
    @FXML private TabPane tabPane;

	@Inject private DesenvolvimentoClientFachada desenvolvimentoFachada;
	
	/**
	 * Written by the load task's background thread and read in succeeded() on the FX thread.
	 */
	private ObservableList<DesenvolvimentoForm> dadosGrid;
	private String ultimaMensagem= "";

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		this.imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
		this.desenvolvimentoFachada.criaColunasTableViewArquivo(this.tableViewArquivo);
		// Choosing a SOL runs eventoCliqueSol, which fills the table of uncommitted files.
		this.comboBoxDesenvolvimento.setOnAction(event -> eventoCliqueSol());
		criaTaskAtualizacaoGrid();

		// The Stage lookup is deferred because the window does not exist yet during initialize.
		// After that, the SOL list reloads each time the window is shown.
		Platform.runLater(() -> {
			Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
			stageAtual.setOnShown(evento -> criaTaskAtualizacaoGrid());	      	
		});
	}

	public void buttonSalvaDesenvolvimentoAction(ActionEvent event) {
		// Read on the FX thread and held in final locals so the Task's call() can capture them.
		final DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
		final String comentario = textAreaComentario.getText();
		Task<Void> task = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				// Uses the values read from the FX controls before the task started; an exception
				// thrown here goes to failed() and is shown to the user.
				if(desenvolvimentoForm == null) {
					throw new Exception("Selecione uma SOL");
				}
				if(desenvolvimentoForm == null) {
					throw new Exception("Selecione uma SOL");
				}
				// The comment needs at least 5 characters: "abcd" (4) is rejected and "abcde"
				// passes.
				if(comentario.length() < 5) {
					throw new Exception("Comentário tem que conter pelo menos 5 caracteres");
				}		
				// Controls are locked only after validation passes, so a rejected click leaves the
				// screen usable.
				desabilitaComponentes();
	    		LogUtils.generate("##### Selecionado " + desenvolvimentoForm.getBranch());
				desenvolvimentoForm.setComentario(comentario);
				// Looks up the application by the SOL's client, system and technology. It goes to
				// the save call along with the configured SVN server.
				final AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(
						desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());
				// startProcess here is matched by endProcess in both succeeded() and failed().
				LogUtils.startProcess();		
				criaTaskAtualizacaoLabel();
				// statusArquivo() reads the table items from this background thread. The returned
				// log lines are joined with newlines and shown on the FX thread.
				List<String> log = desenvolvimentoFachada.salvaDesenvolvimento(configuracaoSingleton.getServidorSvn(), desenvolvimentoForm, aplicacaoForm, statusArquivo());
				Platform.runLater(() -> textAreaLog.setText(String.join("\n", log)));
				return null;
			}

			// Validation messages thrown in call, such as "Selecione uma SOL", reach the user here
			// through getException().getMessage(), and the controls are unlocked again.
			protected void failed() {
				Platform.runLater(() -> {
					LogUtils.endProcess();
					MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
					habilitaComponentes();
				});			
			}

			// After a save completes, the process ends, a success notice is shown and the controls
			// are unlocked.
			protected void succeeded() {
				Platform.runLater(() -> {
					LogUtils.endProcess();
					MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
					habilitaComponentes();
				});			
			}

			// arquivos marcados como ignorados na tabela
			private Collection<String> statusArquivo() {		
				// File names are collected in table order. For example, rows A (ignored), B and C
				// (ignored) give [A, C], and an empty table gives an empty list.
				List<String> x = new ArrayList<>();
				for(int i=0; i<tableViewArquivo.getItems().size(); i++) {
					StatusArquivoForm s = (StatusArquivoForm) tableViewArquivo.getItems().get(i);
					if(s.isIgnora()) {
						x.add(s.getArquivo());
					}
				}
				return x; 
			}
		};

        Thread t = new Thread(task);
        t.setDaemon(true);
		t.start();		
	}

	private void desabilitaComponentes() {
		habilitaDesabilitaComponente(true);
	}

	private void habilitaComponentes() {
		habilitaDesabilitaComponente(false);
	}
	
	/**
	 * true locks the close icon, combo box, comment, tabs and save button, and false unlocks them.
	 * The change is posted with runLater because desabilitaComponentes is called from the save
	 * task's thread.
	 */
	private void habilitaDesabilitaComponente(boolean disable) {
		Platform.runLater(new Runnable() {
  		   @Override
  		   public void run() {
  			 imageViewSairMinimizar.setDisable(disable);
  			 comboBoxDesenvolvimento.setDisable(disable);
  			 textAreaComentario.setDisable(disable);
  			 tabPane.setDisable(disable);
  			 buttonSalvaDesenvolvimento.setDisable(disable);
  		   }
  		}); 			
	}
	
    /**
     * Reloads the combo box with open SOLs on a daemon thread. It is called from initialize and
     * again whenever the stage is shown.
     */
    public void criaTaskAtualizacaoGrid() {
		Task<Void> task = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				// A REST error is logged here and rethrown, so failed() reports it to the user.
				try {
					final List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento();
	        		dadosGrid = FXCollections.observableArrayList(listaSolsAberto);			
				} catch (Exception ex){
					ex.printStackTrace();
					throw ex;
				}
				return null;
			}

			protected void succeeded() {
				// Replaces the combo items with the list built in call(), on the FX thread.
				Platform.runLater(() -> comboBoxDesenvolvimento.setItems(dadosGrid));
			}
			
			protected void failed() {
				// On failure the combo box is emptied and the error message is shown in the
				// message box.
				comboBoxDesenvolvimento.setItems(null);
				MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
			}
		};
				          
		Thread t = new Thread(task);
		t.setDaemon(true);
		t.start();
    }

	/**
	 * Runs in the combo box action handler. It looks up the chosen SOL's application, then asks
	 * the façade for the branch's uncommitted files using the configured login and password. With
	 * no selection it returns without changing the table. Any error empties the table and shows
	 * the message.
	 */
	private void eventoCliqueSol() {
		try {
			DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();		
			if(desenvolvimentoForm == null) { return; }				
			final AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(
					desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());	
			List<StatusArquivoForm> listaArquivoNaoComitado = desenvolvimentoFachada.listaArquivoNaoComitado(
						configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), aplicacaoForm, desenvolvimentoForm.getBranch());
			final ObservableList<StatusArquivoForm> data = FXCollections.observableArrayList(listaArquivoNaoComitado);
			Platform.runLater(() -> {
				tableViewArquivo.setItems(data);
			});			
		} catch(Exception ex) {
			ex.printStackTrace();
			tableViewArquivo.setItems(FXCollections.observableArrayList());
			MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage());
		}
	}

	/**
	 * Selection index -1 means no row is chosen, so nothing happens.
	 */
	private void eventoCliqueArquivo() {
		try {
			int selecionado = tableViewArquivo.getSelectionModel().getSelectedIndex();		
			if(selecionado < 0) { return; }		
			StatusArquivoForm statusArquivoForm = (StatusArquivoForm) tableViewArquivo.getItems().get(selecionado);
			// A diff is shown only when the row's status equals the upper-cased SVN "modified"
			// status text. Other statuses get a one-line note instead.
			if(statusArquivoForm.getStatus().equals(SVNStatusType.STATUS_MODIFIED.toString().toUpperCase())) {
				textAreaLog.setText(String.join("\n", desenvolvimentoFachada.diferencaArquivo(
						configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), statusArquivoForm.getArquivo())));
			} else {
				textAreaLog.setText("Arquivo com " + statusArquivoForm.getArquivo() + " com " + statusArquivoForm.getStatus() + " não pode ser comparado");					
			}
			// Switches to the second tab (index 1) so the diff or note in the log area is visible.
			tabPane.getSelectionModel().select(1);		
			textAreaLog.requestFocus();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	} 
	
	/**
	 * Synchronous reload. It sorts SOLs with OrdenacaoLista.desenvolvimentoFormComparator,
	 * replaces the combo items on the FX thread and clears the selection with index -1. Errors are
	 * only printed.
	 */
	private void atualizaGrid() {
		try {
			List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento();
			ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
			Platform.runLater(() -> {
				comboBoxDesenvolvimento.getItems().clear();
				comboBoxDesenvolvimento.getItems().addAll(data.stream()
						.sorted(OrdenacaoLista.desenvolvimentoFormComparator)
						.collect(Collectors.toList()));
				comboBoxDesenvolvimento.getSelectionModel().select(-1);
			});
		} catch (Exception ex){	  	     
			ex.printStackTrace();
		}	
	}  
}
