/*
 * Publication target for one module, copied from a DadosPublicacaoEntity and then editable. Path
 * helpers build on getPastaDeployment and getNomeWar to produce the archive path and its sibling
 * names in a standalone/deployments folder. getInfo formats a multi-line summary. The acessivel
 * flag starts true and can only be switched off.
 */
package br.com.mivalin.gpd.client.form;

import br.com.mivalin.gpd.client.sistema.AmbienteType;
import br.com.mivalin.gpd.client.sistema.DadosPublicacaoEntity;
import br.com.mivalin.gpd.client.sistema.LocalType;
import br.com.mivalin.gpd.client.sistema.ModuloType;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.StringUtils;

import java.time.LocalDateTime;

public class PublicacaoForm {

	private LocalType local;
	private AmbienteType ambiente;
	private ModuloType modulo;
	private String artefato;
	private String nomeAlternativo;
	private String servidor;
	private int porta;
	private String no;
	private String pastaServidor;
	private String comandoAntesCompilacao;
	private String comandoAposPublicacao;
	private boolean servidorContingencia;
	/**
	 * Defaults to true; inacessivel is the only way to change it, and nothing sets it back.
	 */
	private boolean acessivel = true;

	public PublicacaoForm(DadosPublicacaoEntity dadosPublicacao) {
		this.local = dadosPublicacao.getLocal();
		this.ambiente = dadosPublicacao.getAmbiente();
		this.modulo = dadosPublicacao.getModulo();
		this.artefato = dadosPublicacao.getArtefato();
		this.servidor = dadosPublicacao.getIpServidor();
		// A missing port falls back to 22.
		this.porta = dadosPublicacao.getPorta() == null ? 22 : dadosPublicacao.getPorta().intValue();
		// These text fields are wrapped in nullAsBlank, and getInfo calls isEmpty on the node
		// name.
		this.no = StringUtils.nullAsBlank(dadosPublicacao.getNo());
		this.pastaServidor = dadosPublicacao.getPathServidor();
		this.comandoAntesCompilacao = StringUtils.nullAsBlank(dadosPublicacao.getComandoAntesCompilacao());
		this.comandoAposPublicacao = StringUtils.nullAsBlank(dadosPublicacao.getComandoReiniciarServidor());
		this.servidorContingencia = dadosPublicacao.getContingencia();
	}

	public LocalType getLocal() {
		return local;
	}

	public void setLocal(LocalType local) {
		this.local = local;
	}

	public AmbienteType getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(AmbienteType ambiente) {
		this.ambiente = ambiente;
	}

	public ModuloType getModulo() {
		return modulo;
	}

	public void setModulo(ModuloType modulo) {
		this.modulo = modulo;
	}

	public String getArtefato() {
		return artefato;
	}

	public void setArtefato(String artefato) {
		this.artefato = artefato;
	}

	public String getNomeAlternativo() {
		return nomeAlternativo;
	}

	public void setNomeAlternativo(String nomeAlternativo) {
		this.nomeAlternativo = nomeAlternativo;
	}

	public String getServidor() {
		return servidor;
	}

	public void setServidor(String servidor) {
		this.servidor = servidor;
	}

	public int getPorta() {
		return porta;
	}

	public void setPorta(int porta) {
		this.porta = porta;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getPastaServidor() {
		return pastaServidor;
	}

	public void setPastaServidor(String pastaServidor) {
		this.pastaServidor = pastaServidor;
	}

	public String getComandoAntesCompilacao() {
		return comandoAntesCompilacao;
	}

	public void setComandoAntesCompilacao(String comandoAntesCompilacao) {
		this.comandoAntesCompilacao = comandoAntesCompilacao;
	}

	public String getComandoAposPublicacao() {
		return comandoAposPublicacao;
	}

	public void setComandoAposPublicacao(String comandoAposPublicacao) {
		this.comandoAposPublicacao = comandoAposPublicacao;
	}
	
	public boolean isServidorContingencia() {
		return servidorContingencia;
	}

	public void setServidorContingencia(boolean servidorContingencia) {
		this.servidorContingencia = servidorContingencia;
	}

	/**
	 * Adds a slash only when missing, so "/opt/jboss" and "/opt/jboss/" both give
	 * "/opt/jboss/standalone/deployments/".
	 */
	public String getPastaDeployment() {
		String pastaDeployment = pastaServidor;
		if (!pastaDeployment.endsWith("/")) {
			pastaDeployment += "/";
		}
		return pastaDeployment.concat("standalone/deployments/");
	}

	/**
	 * With no alternative name the artefact is used as is. Otherwise the alternative name takes
	 * the artefact's tail from its last hyphen: artefact "app-1.2.war" with alternative "portal"
	 * gives "portal-1.2.war". An artefact without a hyphen gives plain "portal". Either way ".war"
	 * is appended when missing, so "app" becomes "app.war".
	 */
	public String getNomeWar() {
		String war = StringUtils.isNullOrEmpty(nomeAlternativo) 
				? artefato 
				: nomeAlternativo + (artefato.contains("-") ? artefato.substring(artefato.lastIndexOf("-")) : "");
		if (!war.endsWith(".war")) {
			war += ".war";
		}
		return war;
	}

	public String getDeploymentWar() {
		return getPastaDeployment() + getNomeWar();
	}

	/**
	 * Swaps "deployments" for "todeploy" across the whole folder path, so the example above
	 * becomes "/opt/jboss/standalone/todeploy/portal-1.2.war".
	 */
	public String getToDeployWar() {
		return getPastaDeployment().replace("deployments", "todeploy") + getNomeWar();
	}

	public String getDeploymentWarUltimoBackup() {
		return getDeploymentWar() + "_bkp_ultimo";
	}

	/**
	 * The suffix comes from the current time's digits, so each call made at a different moment
	 * names a different backup file.
	 */
	public String getDeploymentWarBackupAgora() {
		return getDeploymentWar() + "_" + NumberUtils.onlyNumber(DateUtils.formatyyyyMMddHHmmss(LocalDateTime.now()));
	}

	/**
	 * These suffixes match the marker files that the JBoss/WildFly deployment scanner keeps beside
	 * an archive in the deployments folder.
	 */
	public String getDeploymentWarUndeployed() {
		return getDeploymentWar() + ".undeployed";
	}

	public String getDeploymentWarIsUndeploying() {
		return getDeploymentWar() + ".isundeploying";
	}

	public String getDeploymentWarIsDeploying() {
		return getDeploymentWar() + ".isdeploying";
	}

	public String getDeploymentWarFailed() {
		return getDeploymentWar() + ".failed";
	}

	public String getDeploymentWarDeployed() {
		return getDeploymentWar() + ".deployed";
	}

	public boolean isComandoAntesCompilacao() {
		return !StringUtils.isNullOrEmpty(comandoAntesCompilacao);
	}

	public boolean isComandoAposPublicacao() {
		return !StringUtils.isNullOrEmpty(comandoAposPublicacao);
	}

	public String getInfo(String branch) {
		return getInfo("-", branch);
	}

	/**
	 * Builds seven lines, each prefixed by the separator. The server line adds " CONTINGENCIA" and
	 * the node only when they apply, and an empty or null branch is shown as "TRUNK".
	 */
	public String getInfo(String separator, String branch) {
		String contingencia = isServidorContingencia() ? " CONTINGENCIA" : "";
		String no = getNo().isEmpty() ? "" : " NÓ: " + getNo();
		String artefato = getArtefato();
		return separator + " LOCAL: " + getLocal() + "\n" +
				separator + " AMBIENTE: " + getAmbiente() + "\n" +
				separator + " SERVIDOR: " + getServidor() + contingencia + no + "\n" +
				separator + " PASTA: " + getPastaServidor() + "\n" +
				separator + " BRANCH: " + (StringUtils.isNullOrEmpty(branch) ? "TRUNK" : branch) + "\n" +
				separator + " MÓDULO: " + modulo + "\n" +
				separator + " ARTEFATO: " + artefato;
	}

	public void inacessivel() {
		this.acessivel = false;
	}

	public boolean isAcessivel() {
		return acessivel;
	}

	public boolean isInacessivel() {
		return !acessivel;
	}
	
}
