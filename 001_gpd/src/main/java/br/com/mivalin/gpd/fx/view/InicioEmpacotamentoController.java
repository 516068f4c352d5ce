/*
 * Drives a JavaFX screen that lists the user's plannings awaiting packaging and, on a button
 * press, runs the packaging on a background Task. The combo is filled from a remote list at
 * initialization, each time the window is shown, and after each success. The Task validates
 * remotely, checks for a running IDE, then runs the SVN packaging, a remote database update and a
 * conflict check, collecting lines into a log for the text area. Components stay disabled from the
 * start of the Task until succeeded() or failed() re-enables them, and failed() picks its message
 * from a flag set partway through call().
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.client.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.fx.util.AmbienteUtils;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class InicioEmpacotamentoController extends BaseFxml {

	@Inject
	private ConfiguracaoSingleton configuracaoSingleton;

	@Inject
	private EmpacotamentoSvn empacotamentoSvn;

	@FXML
	private AnchorPane anchorpane;

	@FXML
	private ImageView imageViewSairMinimizar;

	@FXML
	private ComboBox comboBoxPlanejamento;

	@FXML
	private Button buttonInicioDesenvolvimento;

	@FXML
	private Label labelMensagemErro;

	@FXML
	private TextArea textAreaLog;

	private String ultimaMensagem = "";

	private SistemaEntity aplicacaoEntity;
	/**
	 * Written by the worker thread in call() and read by failed() to build the clipboard command
	 * and the terminal's working directory.
	 */
	private File pastaTrabalho;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
		atualizaCombo();
		// Deferred because the scene and window are not yet attached while initialize runs, so
		// getScene().getWindow() would not be available here.
		Platform.runLater(() -> {
			Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
			stageAtual.setOnShown(event -> {
				atualizaCombo();
				try {
					this.textAreaLog.setText("");
					// Unbinding must come before setText, since JavaFX throws when setting a bound
					// property.
					this.labelMensagemErro.textProperty().unbind();
					this.labelMensagemErro.setText("");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			});
		});
	}

	public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
		Task<Void> task = new Task<Void>() {

			// Both fields are volatile because call() writes them on the worker thread and
			// failed() reads them on the FX thread.
			private volatile boolean empacotamentoIniciado;
			private volatile List<String> log;

			@Override
			protected Void call() throws Exception {
				desabilitaComponentes();
				// Nothing checks for an empty selection: with no item chosen this cast yields null
				// and the next line throws, which ends in failed() and its error message.
				PlanejamentoSolEntity planejamentoSol = (PlanejamentoSolEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
				aplicacaoEntity = planejamentoSol.getPlanejamentoEntity().getSistemaEntity();
				// Set before the remote validation; failed() uses it for the clipboard command once
				// the SVN work has begun.
				pastaTrabalho = PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), aplicacaoEntity.getServidorEmpacotamento(), planejamentoSol.getPlanejamentoEntity().getVersao());

				RemoteFactory.getInstance().getProcessamento().validacaoInicioEmpacotamento(planejamentoSol.getId());
				AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
				// Any exception thrown before this point, such as from the validation or the IDE
				// check, leaves the flag false, so failed() shows that exception's own text
				// instead of conflict guidance.
				empacotamentoIniciado = true;

				LogUtils.startProcess();
				Platform.runLater(() -> textAreaLog.setText(""));
				criaTaskAtualizacaoLabel();
				log = new ArrayList<>();
				empacotamentoSvn.iniciaEmpacotamento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(),
						planejamentoSol, log, null);
				RemoteFactory.getInstance().getProcessamento().atualizacaoBancoDadosInicioEmpacotamento(configuracaoSingleton.getLogin(), planejamentoSol.getId());
				empacotamentoSvn.verificaConflito(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), planejamentoSol.getPlanejamentoEntity().getSistemaEntity(), planejamentoSol.getPlanejamentoEntity().getVersao(), null);
				// The collected log reaches the text area here on success and in failed() on
				// failure.
				Platform.runLater(() -> textAreaLog.setText(String.join("\n", log)));
				return null;
			}

			// Every exception from call() arrives here; the conflict message is shown only once
			// the SVN work has begun.
			@Override
			protected void failed() {
				getException().printStackTrace();
				Platform.runLater(() -> {
					LogUtils.endProcess();
					// The log stays null when the failure happens before it is created, so there
					// is nothing to show.
					if (log != null) {
						textAreaLog.setText(String.join("\n", log));
					}
					if (!empacotamentoIniciado) {
						Throwable erro = getException();
						MensagemView.getInstancia().mostraErro(anchorpane, erro.getMessage() != null ? erro.getMessage() : erro.toString());
						habilitaComponentes();
						return;
					}
					// Copia o comando de resolução de conflitos e, no Linux, abre um terminal na pasta de trabalho
					final ClipboardContent clipboardContent = new ClipboardContent();
					// With a working folder of /tmp/trabalho the clipboard gets "cd /tmp/trabalho;
					// svn resolve", two shell commands separated by the semicolon.
					clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; svn resolve");
					final Clipboard clipboard = Clipboard.getSystemClipboard();
					clipboard.setContent(clipboardContent);
					try {
						if (AmbienteUtils.isLinux()) {
							// The terminal opens with the working folder as its current directory;
							// an IOException here is only printed, and the conflict message below
							// is still shown.
							Runtime.getRuntime().exec("gnome-terminal", null, pastaTrabalho);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					String mensagemErro = "Existe arquivo(s) em conflito. Resolver antes de continuar...\n\n";
					mensagemErro += "Colar o comando do clipboard no terminal que acabou de ser aberto!";
					MensagemView.getInstancia().mostraErro(anchorpane, mensagemErro);
					habilitaComponentes();
				});
			}

			@Override
			protected void succeeded() {
				Platform.runLater(() -> {
					LogUtils.endProcess();
					MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
					habilitaComponentes();
					atualizaCombo();
				});
			}

		};
		// Running the Task on its own thread keeps the SVN and remote calls off the FX thread,
		// which is why the UI updates inside call() go through Platform.runLater.
		new Thread(task).start();
	}

	private void desabilitaComponentes() {
		habilitaDesabilitaComponente(true);
	}

	private void habilitaComponentes() {
		habilitaDesabilitaComponente(false);
	}

	private void habilitaDesabilitaComponente(boolean disable) {
		// Wrapped in runLater because desabilitaComponentes is called from call() on the worker
		// thread, and controls may only be changed on the FX thread.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				imageViewSairMinimizar.setDisable(disable);
				comboBoxPlanejamento.setDisable(disable);
				buttonInicioDesenvolvimento.setDisable(disable);
			}
		});
	}

	private void atualizaCombo() {
		// Selection is cleared before the items so no stale selection points at a removed entry.
		comboBoxPlanejamento.getSelectionModel().clearSelection();
		comboBoxPlanejamento.getItems().clear();
		comboBoxPlanejamento.getItems().addAll(RemoteFactory.getInstance().getProcessamento().carregaListaInicioEmpacotamento(configuracaoSingleton.getLogin()).stream()
				.sorted(OrdenacaoLista.planejamentoSolComparator).collect(Collectors.toList()));
		// Leaves nothing chosen after each reload, so the user must pick a planning before
		// pressing the button.
		comboBoxPlanejamento.setValue(null);
	}

}
