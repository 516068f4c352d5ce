/*
 * Lets the user pick a planning item from a combo box and create its package on a background
 * JavaFX Task. The task validates remotely, checks that no application is running, starts the
 * process log and runs the SVN package creation, which writes to the log output stream. It then
 * updates the database. Success or failure is shown on the FX thread and the controls are
 * re-enabled. The combo is refilled from the remote service at startup and after each success.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.util.LogUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;

public class CriacaoEmpacotamentoController extends BaseFxml {

	@FXML
	private ComboBox comboBoxPlanejamento;
	@FXML
	private Button buttonInicioDesenvolvimento;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// The combo is filled once immediately and again on the FX thread together with clearLog.
		// An exception in that deferred step is only logged.
		atualizaCombo();
		Platform.runLater(() -> {
			try {
				atualizaCombo();
				clearLog();
			} catch (Exception ex) {
				LogUtils.generate(ex);
			}
		});
	}

	public void buttonIniciarDesenvolvimentoAction(ActionEvent event){

		Task<Void> task = new Task<Void>() {

			@Override
			protected Void call() throws Exception {
				// This runs off the FX thread, and the disabling itself is queued through
				// runLater.
				desabilitaComponentes();

				PlanejamentoEntity planejamento = (PlanejamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();

				// A missing selection throws, which ends in failed() and shows this message.
				if(planejamento == null){
					throw new EmpacotamentoException("Selecione o planejamento");
				}
				
				RemoteFactory.getInstance().getProcessamento().validacaoCriacaoEmpacotamento(planejamento.getId(), getConfiguracaoSingleton().getLogin());
				//Valida se tem alguma aplicação sendo executada.
				AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

				startProcessLog();
				Platform.runLater(() -> clearLog());
				
				criaTaskAtualizacaoLabel();
				
				List<String> log = new ArrayList<>();
				getEmpacotamentoSvn().criacaoEmpacotamento(getConfiguracaoSingleton().getServidorSvn(), getConfiguracaoSingleton().getLogin(), getConfiguracaoSingleton().getSenha(),
						planejamento, log, getOutputStream());
				
				// This is reached only if the SVN creation returned without throwing, so a failed
				// creation never updates the database.
				RemoteFactory.getInstance().getProcessamento().atualizacaoBancoDadosCriacaoEmpacotamento(getConfiguracaoSingleton().getLogin(), planejamento.getId());
				
				return null;
			}

			@Override
			protected void failed() {
				getException().printStackTrace();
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
					MensagemView.getInstancia().mostraSucesso(anchorPane, "Processamento Concluído com Sucesso");
					habilitaComponentes();
					atualizaCombo();
				});
			}

		};

		// A plain thread runs the task, and the Task calls failed and succeeded on the FX thread.
		new Thread(task).start();
	}

	private void desabilitaComponentes() {
		habilitaDesabilitaComponente(true);
	}

	private void habilitaComponentes() {
		habilitaDesabilitaComponente(false);
	}

	/**
	 * Passing true greys out both controls, and false re-enables them. The change is always queued
	 * on the FX thread.
	 */
	private void habilitaDesabilitaComponente(boolean disable) {
		Platform.runLater(() -> {
			comboBoxPlanejamento.setDisable(disable);
			buttonInicioDesenvolvimento.setDisable(disable);
		});
	}

	private void atualizaCombo() {
		comboBoxPlanejamento.getSelectionModel().clearSelection();
		comboBoxPlanejamento.getItems().clear();
		
		Set<PlanejamentoEntity> listaPacotes = RemoteFactory.getInstance().getProcessamento().listaPlanejamento();

		// With an empty set the combo stays empty, and the value is still reset to null.
		if (listaPacotes.size() > 0) {
			comboBoxPlanejamento.getItems().addAll(
					listaPacotes.stream().sorted(OrdenacaoLista.planejamentoComparator).collect(Collectors.toList()));
		}

		comboBoxPlanejamento.setValue(null);
	}

}
