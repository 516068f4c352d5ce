/*
 * Wraps each step of a development's lifecycle (start, discard, save, finish) in the same
 * three-stage order: a remote check through consumoRestSingleton, then the SVN operation on
 * desenvolvimentoSvn, then a remote record of the change. Each step returns the SVN log text. If
 * the check or the SVN step throws, the later stages never run, so nothing is recorded for a
 * failed SVN operation. The class also builds JavaFX table columns whose property names match the
 * form getters, and passes file-listing and diff queries straight to desenvolvimentoSvn.
 */
package br.com.mivalin.gpd.fachada;

import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.svn.DesenvolvimentoSvn;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.jarch.svn.StatusArquivoForm;

import java.util.Collection;
import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;

import javax.inject.Inject;

public class DesenvolvimentoClientFachada {

	/**
	 * The injected collaborators are null when the class is built with new rather than by the
	 * container, so every method then fails with NullPointerException.
	 */
	@Inject
	private ConsumoRestSingleton consumoRestSingleton;

	@Inject
	private ConfiguracaoSingleton configuracaoSingleton;

	@Inject
	private DesenvolvimentoSvn desenvolvimentoSvn;

	public DesenvolvimentoClientFachada() {
		super();
	}

	/**
	 * Runs only the remote start check; no SVN operation and no database update happen here.
	 */
	public void validaInicioDesenvolvimento(final String servidorSvn, final String login,
			final String senha, final Long numeroSol, final String cliente, final String sistema,
			final TecnologiaType tecnologia, final AplicacaoForm aplicacaoForm) throws Exception {
		consumoRestSingleton.validaInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);
	}

	/**
	 * The check is repeated here even if validaInicioDesenvolvimento was called first, so a start
	 * is always validated before SVN runs. The database is updated only after the SVN start
	 * returns without error.
	 */
	public String inicioDesenvolvimento(final String servidorSvn, final String login, final String senha,
			final Long numeroSol, final String cliente, final String sistema, final TecnologiaType tecnologia,
			final AplicacaoForm aplicacaoForm) throws Exception {
		consumoRestSingleton.validaInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);
		String log = desenvolvimentoSvn.inicioDesenvolvimento(servidorSvn, login, senha, numeroSol, aplicacaoForm);
		consumoRestSingleton.atualizaBancoDadosInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);
		return log;
	}

	/**
	 * The configuracaoSingleton parameter shadows the injected field, so the remote check uses the
	 * caller's login, not the injected one. The SVN discard itself uses the form's login and senha
	 * against the application's development server.
	 */
	public String descarteDesenvolvimento(final DesenvolvimentoForm desenvolvimentoForm,
			final AplicacaoForm aplicacaoForm,
			final ConfiguracaoSingleton configuracaoSingleton) throws Exception {
		consumoRestSingleton.validaDescarteDesenvolvimento(desenvolvimentoForm.getId(), configuracaoSingleton.getLogin());
		String log = desenvolvimentoSvn.descarte(desenvolvimentoForm.getLogin(), desenvolvimentoForm.getSenha(),
				aplicacaoForm.getServidorDesenvolvimento());
		consumoRestSingleton.atualizaBancoDadosDescarteDesenvolvimento(desenvolvimentoForm.getId());
		return log;
	}

	/**
	 * After the remote check of id and comment, the working copy is checked against the branch for
	 * the form's numeroSol before anything is saved. listaArquivoIgnorar and the comment go to the
	 * SVN save, and the remote record is keyed by the form id, not by numeroSol.
	 */
	public String salvaDesenvolvimento(final String servidorSvn, final DesenvolvimentoForm form, final AplicacaoForm aplicacaoForm,
			final Collection<String> listaArquivoIgnorar) throws Exception {
		consumoRestSingleton.validaSalvaDesenvolvimento(form.getId(), form.getComentario());
		desenvolvimentoSvn.validacaoWorkingCopyBranch(servidorSvn, aplicacaoForm.getProjetoSvn(), form.getLogin(), form.getSenha(),
				aplicacaoForm.getServidorDesenvolvimento(), form.getNumeroSol());
		String log = desenvolvimentoSvn.salvaDesenvolvimento(servidorSvn, aplicacaoForm.getProjetoSvn(), form.getLogin(), form.getSenha(),
				aplicacaoForm.getServidorDesenvolvimento(), form.getNumeroSol(), listaArquivoIgnorar, form.getComentario());
		consumoRestSingleton.atualizaBancoDadosSalvaDesenvolvimento(form.getId());
		return log;
	}

	/**
	 * The finish follows the same check, then working-copy validation, then SVN, then
	 * remote-update order as the save; null is passed as the last SVN argument.
	 */
	public String finalizaDesenvolvimento(final String servidorSvn, final DesenvolvimentoForm desenvolvimentoForm,
			final AplicacaoForm aplicacaoForm) throws Exception {
		consumoRestSingleton.validaFinalizaDesenvolvimento(desenvolvimentoForm);
		desenvolvimentoSvn.validacaoWorkingCopyBranch(servidorSvn, aplicacaoForm.getProjetoSvn(), desenvolvimentoForm.getLogin(),
				desenvolvimentoForm.getSenha(), aplicacaoForm.getServidorDesenvolvimento(), desenvolvimentoForm.getNumeroSol());
		String log = desenvolvimentoSvn.finalizaDesenvolvimento(servidorSvn, desenvolvimentoForm, aplicacaoForm, null);
		consumoRestSingleton.atualizaBancoDadosFinalizaDesenvolvimento(desenvolvimentoForm.getId());
		return log;
	}

	/**
	 * PropertyValueFactory resolves each name to a row getter at display time. For example,
	 * "numeroSol" reads getNumeroSol of a DesenvolvimentoForm row. Renaming a getter without
	 * changing the string here leaves that column's cells empty instead of failing to compile.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void criaColunasTableViewSol(final TableView tableView) {
		TableColumn nrSol = new TableColumn();
		nrSol.setText("Nr. Sol");
		nrSol.setCellValueFactory(new PropertyValueFactory<>("numeroSol"));
		nrSol.setMinWidth(70);

		TableColumn cliente = new TableColumn();
		cliente.setText("Cliente");
		cliente.setCellValueFactory(new PropertyValueFactory<>("cliente"));
		cliente.setMinWidth(70);

		TableColumn sistema = new TableColumn();
		sistema.setText("Sistema");
		sistema.setCellValueFactory(new PropertyValueFactory<>("sistema"));
		sistema.setMinWidth(150);

		TableColumn tecnologia = new TableColumn();
		tecnologia.setText("Tecnologia");
		tecnologia.setCellValueFactory(new PropertyValueFactory<>("tecnologia"));
		tecnologia.setMinWidth(90);

		TableColumn dataInicio = new TableColumn();
		dataInicio.setText("Data Inicio");
		dataInicio.setCellValueFactory(new PropertyValueFactory<>("dataInicio"));
		dataInicio.setMinWidth(90);

		TableColumn descricaoSol = new TableColumn();
		descricaoSol.setText("Descrição Sol");
		descricaoSol.setCellValueFactory(new PropertyValueFactory<>("descricaoSol"));
		descricaoSol.setMinWidth(500);

		tableView.getColumns().addAll(nrSol, cliente, sistema, tecnologia, dataInicio, descricaoSol);
	}

	/**
	 * Rows are StatusArquivoForm. The "Ignora" column shows a checkbox bound to its ignora
	 * property but starts hidden, so only Status and Arquivo show until it is made visible.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void criaColunasTableViewArquivo(final TableView tableView) {
		TableColumn<StatusArquivoForm, Boolean> check = new TableColumn<>();
		check.setText("Ignora");
		check.setCellValueFactory(new PropertyValueFactory<>("ignora"));
		check.setMinWidth(50);
		check.setCellFactory(coluna -> new CheckBoxTableCell<>());
		check.setVisible(false);

		TableColumn<StatusArquivoForm, String> status = new TableColumn<>();
		status.setText("Status");
		status.setCellValueFactory(new PropertyValueFactory<>("status"));
		status.setMinWidth(150);

		TableColumn<StatusArquivoForm, String> arquivo = new TableColumn<>();
		arquivo.setText("Arquivo");
		arquivo.setCellValueFactory(new PropertyValueFactory<>("arquivo"));
		arquivo.setMinWidth(790);

		tableView.getColumns().addAll(check, status, arquivo);
	}

	/**
	 * Returns the SVN listing as is, with the given credentials and application settings.
	 */
	public List<StatusArquivoForm> listaArquivoNaoComitado(final String login, final String senha, final AplicacaoForm aplicacaoForm) throws Exception {
		return desenvolvimentoSvn.listaArquivoNaoComitado(login, senha, aplicacaoForm);
	}

	/**
	 * Returns the SVN diff text for one file path as produced by desenvolvimentoSvn.
	 */
	public String diferencaArquivo(final String login, final String senha, final String arquivo) throws Exception {
		return desenvolvimentoSvn.diferencaArquivo(login, senha, arquivo);
	}

}
