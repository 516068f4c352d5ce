/*
 * Closes the package for a planning item chosen in a combo box, optionally sending a package file
 * picked through a file chooser. The background Task checks for running applications, reads the
 * selection and the file's bytes, and validates remotely when the system is not automatic. It then
 * closes in SVN, fetches the change log, updates the database and shows the log in the web view.
 * UI changes are queued on the FX thread, and the controls are re-enabled in both outcomes.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.util.ByteUtils;
import br.com.jarch.util.LogUtils;

import java.io.File;
import java.net.URL;
import java.util.Collection;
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
import javafx.stage.FileChooser;

public class FechamentoEmpacotamentoController extends BaseFxml {

	@FXML
	private ComboBox comboBoxPlanejamento;
	@FXML
	private Button buttonInicioDesenvolvimento;
	@FXML
	private Label labelPacoteSelecionado;
	
	
	/**
	 * This is written on the worker thread from the combo selection and is null when nothing is
	 * selected.
	 */
	private PlanejamentoEntity planejamento;
	/**
	 * Set only by selecionarPacoteAction, so it stays null until a file is picked and then keeps
	 * the last choice across runs.
	 */
	private File pacoteSelecionado;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		atualizaCombo();
		Platform.runLater(() -> {
			try {
				clearLog();
			} catch (Exception ex) {
				LogUtils.generate(ex);
			}
		});
	}

	public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {

		Task<Void> task = new Task<Void>() {

			@Override
			protected Void call() throws Exception {
				//Valida se tem alguma aplicação sendo executada.
				AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
				
				// The running-application check above comes first, so if it throws, the controls
				// were never disabled.
				desabilitaComponentes();

				planejamento = (PlanejamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
				String nomeArquivoOriginal = pacoteSelecionado == null ? null : pacoteSelecionado.getName();
				// The whole file is read into memory here. With no file chosen, both the name and
				// the bytes stay null.
				byte[] streamArquivo = (pacoteSelecionado == null ? null : ByteUtils.toByteArray(pacoteSelecionado));
				
				if (planejamento == null) {
					throw new EmpacotamentoException("Selecione a BRANCH");
				}
				
				// Systems with an automatic process skip both the remote validation and the
				// mandatory-package check.
				if(!planejamento.getSistemaEntity().isProcessoAutomatico()){
					RemoteFactory.getInstance().getProcessamento().validacaoFechamentoEmpacotamento(planejamento.getId(), nomeArquivoOriginal, streamArquivo);
					// Remote validation runs first. Then, for a technology that requires a
					// package, a null name or null bytes fails the run, for example when no file
					// was ever chosen.
					if(planejamento.getSistemaEntity().getTecnologia().pacoteObrigatorio() && (nomeArquivoOriginal == null || streamArquivo == null)){
						throw new EmpacotamentoException("Selecione o pacote para publicação");
					}
				}

				startProcessLog();
				Platform.runLater(() -> clearLog());

				criaTaskAtualizacaoLabel();
				
				// The log fetch and the database update below run only if this close returns
				// without throwing.
				getEmpacotamentoSvn().fechaEmpacotamento();
				
				//Busca o log para mostrar dados das modificações.
				List<String> log = RemoteFactory.getInstance().getProcessamento().geraLogFechamentoEmpacotamento(planejamento.getId());

				//Atualiza banco de dados.
				RemoteFactory.getInstance().getProcessamento().atualizacaoBancoDadosFechamentoEmpacotamentoSemChamadaJenkins(getConfiguracaoSingleton().getLogin(), planejamento.getId(), nomeArquivoOriginal, streamArquivo);
				
				//Mostra Log
				Platform.runLater(() -> updateLogWebView(log.stream().collect(Collectors.joining("\n"))));
				
				return null;
			}

			@Override
			protected void failed() {
				// The failure message comes from the exception thrown in call(), such as
				// "Selecione a BRANCH".
				Platform.runLater(() -> {
					endProcessLog();
					MensagemView.getInstancia().mostraErro(anchorPane, getException().getMessage());
					habilitaComponentes();
				});
			}

			@Override
			protected void succeeded() {
				Platform.runLater(() -> {
					endProcessLog();
					String mensagem = "Processamento Concluído com Sucesso";
					MensagemView.getInstancia().mostraSucesso(anchorPane, mensagem);
					habilitaComponentes();
					// After a successful close, the list is reloaded from the remote service.
					atualizaCombo();
				});
			}

		};

		new Thread(task).start();
	}

	private void desabilitaComponentes() {
		habilitaDesabilitaComponente(true);
	}

	private void habilitaComponentes() {
		habilitaDesabilitaComponente(false);
	}

	private void habilitaDesabilitaComponente(boolean disable) {
		Platform.runLater(() -> {
			comboBoxPlanejamento.setDisable(disable);
			buttonInicioDesenvolvimento.setDisable(disable);
		});
	}

	public void selecionarPacoteAction(ActionEvent event){
		FileChooser fileChooser = new FileChooser();

        //Set extension filter
        fileChooser.setTitle("Open Resource File");
        // The last filter accepts every file, so any extension can still be chosen.
        fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("Pacote JAVA", "*.war","*.jar","*.ear"),
        		new FileChooser.ExtensionFilter("Pacote Delphi", "*.exe","*.rar","*.zip", "*.tar"),
        		new FileChooser.ExtensionFilter("Todos Arquivos", "*.*"));
        // Cancelling returns null and keeps the earlier choice; the label changes only when a
        // file is chosen.
        File arquivoEscolhido = fileChooser.showOpenDialog(getStage());
        
        if(arquivoEscolhido != null){
        	pacoteSelecionado = arquivoEscolhido;
        	labelPacoteSelecionado.setText(pacoteSelecionado.getAbsolutePath());
        }
	}
	
	private void atualizaCombo() {
		comboBoxPlanejamento.getSelectionModel().clearSelection();
		comboBoxPlanejamento.getItems().clear();

		// The list is loaded for the current login and sorted with the shared planning comparator.
		// The raw Collection cast lets it go into the untyped combo.
		comboBoxPlanejamento.getItems().addAll((Collection) RemoteFactory.getInstance().getProcessamento().carregaListaFechamentoEmpacotamento(getConfiguracaoSingleton().getLogin()).stream().sorted(OrdenacaoLista.planejamentoComparator).collect(Collectors.toList()));

		comboBoxPlanejamento.setValue(null);

	}

}
