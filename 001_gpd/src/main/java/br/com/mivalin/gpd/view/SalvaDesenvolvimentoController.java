/*
 * Drives a JavaFX screen that saves the work for a selected development item to SVN. When the
 * screen loads, and each time its window is shown, a background task fetches the open items over
 * REST into the combo box. Picking an item lists its uncommitted files in the table. The save
 * button checks the selection and the comment, then runs the SVN save on a daemon thread. While
 * the save runs, a second daemon task polls SvnFachada's shared static message and appends each
 * new one to the log area. Controls are disabled during the save and enabled again when it
 * succeeds or fails.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.LogUtils;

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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.tmatesoft.svn.core.wc.SVNStatusType;

public class SalvaDesenvolvimentoController extends BaseFxml {

	@Inject
	private ConsumoRestSingleton consumoRestSingleton;
	
	@Inject
	private ConfiguracaoSingleton configuracaoSingleton;
	
	@FXML
	private AnchorPane anchorpane;
	
	@FXML
	private ImageView imageViewSairMinimizar;
	
	@FXML
	private Button buttonSalvaDesenvolvimento;
	
	@FXML
	private Label labelMensagemErro;
	
	@FXML
	private TextArea textAreaLog;
	
	@FXML
	private TextArea textAreaComentario;
	
	@FXML 
	private ComboBox comboBoxDesenvolvimento;
	
	@FXML
	private TableView<StatusArquivoForm> tableViewArquivo;
	
	@FXML
	private TabPane tabPane;
	
	@Inject
	private DesenvolvimentoClientFachada desenvolvimentoFachada;
	
	/**
	 * Written by the grid task's background call and read in its succeeded() on the FX thread;
	 * each refresh replaces it with a new list.
	 */
	private ObservableList<DesenvolvimentoForm> dadosGrid;
	
	/**
	 * Holds the last progress message appended to the log, so a message that is seen on several
	 * polls is appended only once.
	 */
	private String ultimaMensagem = "";
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {

		imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
		
		desenvolvimentoFachada.criaColunasTableViewArquivo(tableViewArquivo);

		// Choosing an item reloads the file table with that item's uncommitted files.
		comboBoxDesenvolvimento.setOnAction(event -> eventoCliqueSol());
	
		// Loads the items once during initialize; the shown handler below loads them again each
		// time the window is shown.
		criaTaskAtualizacaoGrid();
		
		// Deferred with runLater because the node may not be attached to a scene and window yet
		// while initialize runs.
		Platform.runLater(() -> {
			Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
			stage.setOnShown(event -> {
				criaTaskAtualizacaoGrid();
			});
		});
	}

	public void buttonSalvaDesenvolvimentoAction(ActionEvent event) {
		
		// Runs on its own daemon thread so the REST and SVN calls stay off the FX thread; an
		// exception thrown from call() becomes the message that failed() shows.
		Task<Void> task = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				
				DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
				if (desenvolvimentoForm == null) {
					throw new Exception("Selecione uma SOL");
				}
				
				if (desenvolvimentoForm == null) {
					throw new Exception("Selecione uma SOL");
				}

				// Needs at least 5 characters: "ajuste" (6) passes, while "fix" (3) fails with
				// this message. Controls are disabled only after all checks pass, so a failed
				// check leaves them enabled.
				if (textAreaComentario.getText().length() < 5) {
					throw new Exception("Comentário tem que conter pelo menos 5 caracteres");
				}
				
				desabilitaComponentes();

				LogUtils.generate("##### Selecionado " + desenvolvimentoForm.getNumeroSol());
				
				desenvolvimentoForm.setComentario(textAreaComentario.getText());

				// Looks up the application record by the item's client, system and technology; the
				// save receives it together with the list of ignored files.
				AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(desenvolvimentoForm.getCliente(), 
						desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());

				// Processing must be marked as started before the label task begins, or that
				// task's isProcessando() loop would end at once.
				SvnFachada.inicioProcessamento();
				String log;
				try {
					criaTaskAtualizacaoLabel();
					log = desenvolvimentoFachada.salvaDesenvolvimento(configuracaoSingleton.getServidorSvn(), desenvolvimentoForm, aplicacaoForm, listaArquivosIgnorados());
				} finally {
					// Runs even if salvaDesenvolvimento throws, so the label task always stops polling.
					SvnFachada.fimProcessamento();
				}
				
				// Replaces the whole log area, including the progress lines the label task
				// appended, with the log that the save returned.
				Platform.runLater(() -> {
					textAreaLog.setText(log);
				});
				
				return null;
			}
			
			@Override
			protected void failed() {
				// Prints the stack trace, shows the exception's message (for example "Selecione
				// uma SOL") and enables the controls again.
				Platform.runLater(() -> {
					getException().printStackTrace();
					MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
					habilitaComponentes();
				});
			}
			
			@Override
			protected void succeeded() {
				Platform.runLater(() -> {
					MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
					habilitaComponentes();
				});
			}
			
			// Collects the paths of the table rows whose ignore flag is set; an empty table gives
			// an empty list.
			private Collection<String> listaArquivosIgnorados() {
				
				List<String> arquivos = new ArrayList<String>();
				for (int i=0;i<tableViewArquivo.getItems().size(); i++) {
					StatusArquivoForm arquivo = tableViewArquivo.getItems().get(i);
					if (arquivo.isIgnora()) {
						arquivos.add(arquivo.getArquivo());
					}
				}
				
				return arquivos;
			}
			
		};
		
		Thread t = new Thread(task);
		t.setDaemon(true);
		t.start();
	}
	
	public void sairMinimizarClicked(MouseEvent mouseEvent) {
		super.sairMinimizar(this, mouseEvent);
	}

	private void desabilitaComponentes() {
		habilitaDesabilitaComponente(true);
	}
	
	private void habilitaComponentes() {
		habilitaDesabilitaComponente(false);
	}

	/**
	 * One switch covers all five controls, so disabling and enabling always act on the same set;
	 * runLater is needed because the save task calls this from a background thread.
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
	 * Polls SvnFachada's static state about once a millisecond and copies each new message into
	 * the bound label and the log area; the loop ends when isProcessando() turns false.
	 */
	private void criaTaskAtualizacaoLabel() {
		
		// Clears the shared message first, so a message left over from an earlier save does not
		// appear again.
		SvnFachada.mensagemProcessamento  = "";
		Task<Void> task = new Task<Void>() {
			@Override
			protected Void call() throws Exception {

				while (SvnFachada.isProcessando()) {
					Platform.runLater(() -> {
						// The compare and the update both run on the FX thread, so messages are
						// appended in order and a repeated message is appended only once.
						if (!ultimaMensagem.equals(SvnFachada.mensagemProcessamento)) {
							updateMessage(SvnFachada.mensagemProcessamento);
							textAreaLog.setText(textAreaLog.getText() + (textAreaLog.getText().length() > 0 ? "\n" : "") + SvnFachada.mensagemProcessamento);
							textAreaLog.end();
							ultimaMensagem = SvnFachada.mensagemProcessamento;
						}
					});
					
					Thread.sleep(1);
				}
				
				return null;
			}

		};
		
		// Binds the error label to this task's message; the bind is posted to the FX thread
		// because the save task's thread calls this method.
		Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));
		
		Thread t = new Thread(task);
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Public so it can be called again to refresh the list; each call starts a new daemon thread
	 * and replaces dadosGrid.
	 */
	public void criaTaskAtualizacaoGrid() {

		Task<Void> task = new Task<Void>() {
			@Override
			protected Void call() throws Exception {

				try {
					// A REST failure is logged here and rethrown, so the task fails and failed()
					// reports it.
					List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento2();
					dadosGrid = FXCollections.observableArrayList(listaSolsAberto);

				} catch (Exception ex) {
					ex.printStackTrace();
					throw ex;
				}
				return null;
			}

			@Override
			protected void succeeded() {
				Platform.runLater(() -> {
					comboBoxDesenvolvimento.setItems(dadosGrid);
				});
			}

			@Override
			protected void failed() {
				// On failure the combo box is emptied and the REST error message is shown.
				comboBoxDesenvolvimento.setItems(null);
				MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
			}

		};

		Thread t = new Thread(task);
		t.setDaemon(true);
		t.start();
	}
	
	/**
	 * Called from the combo box's action handler; with no selection it returns and leaves the
	 * table unchanged.
	 */
	private void eventoCliqueSol() {

		try {
			DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
			
			if (desenvolvimentoForm == null) {
				return;
			}
			
			AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(desenvolvimentoForm.getCliente(), 
					desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());
			
			List<StatusArquivoForm> listaArquivoNaoComitado = desenvolvimentoFachada.listaArquivoNaoComitado(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), aplicacaoForm);
			
			ObservableList<StatusArquivoForm> data = FXCollections.observableArrayList(listaArquivoNaoComitado);
			Platform.runLater(() -> {
				tableViewArquivo.setItems(data);
			});
		} catch(Exception ex) {
			ex.printStackTrace();
			// On error the table is cleared, so it does not keep the files of the previously
			// selected item.
			tableViewArquivo.setItems(FXCollections.observableArrayList());
			MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage());
		}
	}
	
	/**
	 * Shows the SVN diff of the selected file on the log tab (index 1) only when its status equals
	 * the upper-cased STATUS_MODIFIED name; for any other status it shows a message saying the
	 * file cannot be compared. Errors are only printed.
	 */
	private void eventoCliqueArquivo() {

		try {
			int selecionado = tableViewArquivo.getSelectionModel().getSelectedIndex();
			
			if (selecionado < 0) {
				return;
			}
			
			StatusArquivoForm statusArquivoForm = tableViewArquivo.getItems().get(selecionado);
			
			if (statusArquivoForm.getStatus().equals(SVNStatusType.STATUS_MODIFIED.toString().toUpperCase())) {
				textAreaLog.setText(desenvolvimentoFachada.diferencaArquivo(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), statusArquivoForm.getArquivo()));
			} else {
				textAreaLog.setText("Arquivo com " + statusArquivoForm.getArquivo() + " com " + statusArquivoForm.getStatus() + " não pode ser comparado" );
			}
			tabPane.getSelectionModel().select(1);
			textAreaLog.requestFocus();
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reloads the items, sorts them with OrdenacaoLista's comparator, and calls select(-1) so that
	 * no item is preselected.
	 */
	private void atualizaGrid() {

		try {
			List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento2();
			ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
			
			Platform.runLater(() -> { 
				comboBoxDesenvolvimento.getItems().clear();
				comboBoxDesenvolvimento.getItems().addAll(data.stream().sorted(OrdenacaoLista.desenvolvimentoFormComparator).collect(Collectors.toList()));
				comboBoxDesenvolvimento.getSelectionModel().select(-1);
			});
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
