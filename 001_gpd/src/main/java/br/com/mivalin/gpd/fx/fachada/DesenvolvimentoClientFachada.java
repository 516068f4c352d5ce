/*
 * Each step of a development workflow follows the same sequence: validate through the REST client,
 * run the matching SVN operation, then record the step through the REST client and return the SVN
 * log lines. Because each call throws, a failed validation stops before any SVN work, and a failed
 * SVN step leaves the database update unmade. It also builds JavaFX table columns whose cells read
 * row properties by name.
 */
package br.com.mivalin.gpd.fx.fachada;

import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.svn.DesenvolvimentoSvn;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;
import br.com.jarch.svn.StatusArquivoForm;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;

public class DesenvolvimentoClientFachada {

    /**
     * Every REST validation and database update in this class goes through this field, and all SVN
     * work goes through desenvolvimentoSvn below.
     */
    @Inject
    private ConsumoRestSingleton consumoRestSingleton;

    @Inject
    private DesenvolvimentoSvn desenvolvimentoSvn;

    /**
     * Runs only the REST validation, so callers can check a start request without touching SVN or
     * the database.
     */
    public void validaInicioDesenvolvimento(String servidorSvn, String login, String senha, Long numeroSol, String cliente, String sistema,
                                                   TecnologiaType tecnologia, AplicacaoForm aplicacaoForm) throws Exception {
        consumoRestSingleton.validaInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);
    }

    public List<String> inicioDesenvolvimento(String servidorSvn, String login, String senha, Long numeroSol, String cliente, String sistema,
            TecnologiaType tecnologia, AplicacaoForm aplicacaoForm) throws Exception {
        consumoRestSingleton.validaInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);
        // The number reaches SVN as its decimal text, so 1234 becomes "1234", while the REST calls
        // receive the Long itself.
        List<String> log = desenvolvimentoSvn.inicioDesenvolvimento(servidorSvn, login, senha, numeroSol.toString(), aplicacaoForm, false, null);
        consumoRestSingleton.atualizaBancoDadosInicioDesenvolvimento(numeroSol, cliente, sistema, tecnologia, login);
        return log;
    }

    /**
     * Validation uses the login held in configuracaoSingleton, while the SVN discard uses the
     * credentials and branch stored on the form.
     */
    public List<String> descarteDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm, AplicacaoForm aplicacaoForm, ConfiguracaoSingleton configuracaoSingleton) throws Exception {
        consumoRestSingleton.validaDescarteDesenvolvimento(desenvolvimentoForm.getId(), configuracaoSingleton.getLogin());
        List<String> log = desenvolvimentoSvn.descarte(desenvolvimentoForm.getLogin(), desenvolvimentoForm.getSenha(), aplicacaoForm.getServidorDesenvolvimento(), desenvolvimentoForm.getBranch(), null);
        consumoRestSingleton.atualizaBancoDadosDescarteDesenvolvimento(desenvolvimentoForm.getId());
        return log;
    }

    public List<String> salvaDesenvolvimento(String servidorSvn, DesenvolvimentoForm form, AplicacaoForm aplicacaoForm, Collection<String> listaArquivoIgnorar) throws Exception {
        consumoRestSingleton.validaSalvaDesenvolvimento(form.getId(), form.getComentario());
        // The branch working copy is checked before saving, and an exception here stops the save
        // and the database update. The files in listaArquivoIgnorar are passed on to the save
        // call.
        desenvolvimentoSvn.validacaoWorkingCopyBranch(servidorSvn, aplicacaoForm.getProjetoSvn(), form.getLogin(), form.getSenha(), aplicacaoForm.getServidorDesenvolvimento(), form.getBranch(), null);
        List<String> log = desenvolvimentoSvn.salvaDesenvolvimento(servidorSvn, aplicacaoForm.getProjetoSvn(), form.getLogin(), form.getSenha(), aplicacaoForm.getServidorDesenvolvimento(), form.getBranch(), listaArquivoIgnorar, form.getComentario(), null);
        consumoRestSingleton.atualizaBancoDadosSalvaDesenvolvimento(form.getId());
        return log;
    }

    public List<String> finalizaDesenvolvimento(String servidorSvn, DesenvolvimentoForm desenvolvimentoForm, AplicacaoForm aplicacaoForm) throws Exception {
        consumoRestSingleton.validaFinalizaDesenvolvimento(desenvolvimentoForm);
        // This is the same working-copy check as in salvaDesenvolvimento, run after the REST
        // validation and before finishing in SVN.
        desenvolvimentoSvn.validacaoWorkingCopyBranch(servidorSvn, aplicacaoForm.getProjetoSvn(), desenvolvimentoForm.getLogin(), desenvolvimentoForm.getSenha(), aplicacaoForm.getServidorDesenvolvimento(), desenvolvimentoForm.getBranch(), null);
        List<String> log = desenvolvimentoSvn.finalizaDesenvolvimento(servidorSvn, desenvolvimentoForm, aplicacaoForm, null, null);
        consumoRestSingleton.atualizaBancoDadosFinalizaDesenvolvimento(desenvolvimentoForm.getId());
        return log;
    }

    /**
     * Appends six columns to the given table, so calling it again adds duplicates.
     * PropertyValueFactory resolves each name against the row object's property or getter, so the
     * "Nr. Sol" column shows the row's branch value. The minimum widths add up to 970 pixels.
     */
    public void criaColunasTableViewSol(TableView tableView) {
        TableColumn nrSol = new TableColumn();
        nrSol.setText("Nr. Sol");
        nrSol.setCellValueFactory(new PropertyValueFactory("branch"));
        nrSol.setMinWidth(70);

        TableColumn cliente = new TableColumn();
        cliente.setText("Cliente");
        cliente.setCellValueFactory(new PropertyValueFactory("cliente"));
        cliente.setMinWidth(70);

        TableColumn sistema = new TableColumn();
        sistema.setText("Sistema");
        sistema.setCellValueFactory(new PropertyValueFactory("sistema"));
        sistema.setMinWidth(150);

        TableColumn tecnologia = new TableColumn();
        tecnologia.setText("Tecnologia");
        tecnologia.setCellValueFactory(new PropertyValueFactory("tecnologia"));
        tecnologia.setMinWidth(90);
        
        TableColumn dataInicio = new TableColumn();
        dataInicio.setText("Data Inicio");
        dataInicio.setCellValueFactory(new PropertyValueFactory("dataInicio"));
        dataInicio.setMinWidth(90);

        TableColumn descricaoSol = new TableColumn();
        descricaoSol.setText("Descrição Sol");
        descricaoSol.setCellValueFactory(new PropertyValueFactory("descricaoSol"));
        descricaoSol.setMinWidth(500);

        tableView.getColumns().addAll(nrSol, cliente, sistema, tecnologia, dataInicio, descricaoSol);
    }

    /**
     * Appends three columns for file-status rows. The "Ignora" checkbox column bound to ignora is
     * added but hidden, which leaves status and arquivo visible with a combined minimum width of
     * 940 pixels.
     */
    public void criaColunasTableViewArquivo(TableView tableView) {
        TableColumn<StatusArquivoForm, Boolean> check = new TableColumn<StatusArquivoForm, Boolean>();
        check.setText("Ignora");
        check.setCellValueFactory(new PropertyValueFactory("ignora"));
        check.setMinWidth(50);
        check.setCellFactory(column -> new CheckBoxTableCell());
        check.setVisible(false);

        TableColumn<StatusArquivoForm, String> status = new TableColumn<StatusArquivoForm, String>();
        status.setText("Status");
        status.setCellValueFactory(new PropertyValueFactory("status"));
        status.setMinWidth(150);

        TableColumn<StatusArquivoForm, String> arquivo = new TableColumn<StatusArquivoForm, String>();
        arquivo.setText("Arquivo");
        arquivo.setCellValueFactory(new PropertyValueFactory("arquivo"));
        arquivo.setMinWidth(790);

        tableView.getColumns().addAll(check, status, arquivo);
    }

    /**
     * This lookup and diferencaArquivo go straight to the SVN layer, with no REST validation or
     * database update.
     */
    public List<StatusArquivoForm> listaArquivoNaoComitado(String login, String senha, AplicacaoForm aplicacaoForm, String branch) throws Exception {
        return desenvolvimentoSvn.listaArquivoNaoComitado(login, senha, aplicacaoForm, branch, null);
    }

    public List<String> diferencaArquivo(String login, String senha, String arquivo ) throws Exception {
        return desenvolvimentoSvn.diferencaArquivo(login, senha, arquivo, null);
    }

}
