/*
 * Remote EJB contract for the packaging workflow, which moves a plan identified by idPlanejamento,
 * usually together with a version string, through four stages: creation, start, end and closing.
 * Each stage has a load method that returns a Set of candidates. It also has a validation method
 * that returns nothing and reports rejection only by throwing EmpacotamentoException, and a
 * database update method. Extending Serializable lets implementations and references travel across
 * remote calls.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.mivalin.gpd.usuario.UsuarioEntity;

import java.io.Serializable;
import java.util.Set;

import javax.ejb.Remote;

@Remote
public interface IEmpacotamentoFachada extends Serializable {

	Set<PlanejamentoEntity> carregaListaCriacaoEmpacotamento();

	void validacaoCriacaoEmpacotamento(Long idPlanejamento, String versao) throws EmpacotamentoException;

	EmpacotamentoEntity atualizacaoBancoDadosCriacaoEmpacotamento(String versao, Long idPlanejamento)
			throws EmpacotamentoException;

	Set<PlanejamentoSolEntity> carregaListaInicioEmpacotamento(String versao);

	void validacaoInicioEmpacotamento(Long idPlanejamento) throws EmpacotamentoException;

	EmpacotamentoEntity atualizacaoBancoDadosInicioEmpacotamento(String versao, Long idPlanejamento)
			throws EmpacotamentoException;

	Set<EmpacotamentoEntity> carregaListaFimEmpacotamento(String versao);

	void validacaoFimEmpacotamento(Long idPlanejamento) throws EmpacotamentoException;

	void atualizacaoBancoDadosFimEmpacotamento(Long idPlanejamento) throws EmpacotamentoException;

	Set<PlanejamentoEntity> carregaListaFechamentoEmpacotamento(String versao);

	void validacaoFechamentoEmpacotamento(Long idPlanejamento, String diretorioGeracaoPacote, byte[] zip)
			throws EmpacotamentoException;

	String geraLogFechamentoEmpacotamento(Long idPlanejamento);

	/**
	 * This closing update takes no AmbienteType, while the overload below takes the same version,
	 * plan, directory and zip bytes plus an environment.
	 */
	void atualizacaoBancoDadosFechamentoEmpacotamentoSemChamaJenkins(String versao, Long idPlanejamento,
			String diretorioGeracaoPacote, byte[] zip) throws EmpacotamentoException;

	void atualizacaoBancoDadosFechamentoEmpacotamento(String versao, Long idPlanejamento,
			String diretorioGeracaoPacote, byte[] zip, AmbienteType ambiente) throws EmpacotamentoException;

	void chamaJenkinsPublicacao(Long idPlanejamento, AmbienteType ambiente);

	void gravaEmpacotamento(PlanejamentoEntity planejamentoEntity, UsuarioEntity usuariologado)
			throws EmpacotamentoException;

}
