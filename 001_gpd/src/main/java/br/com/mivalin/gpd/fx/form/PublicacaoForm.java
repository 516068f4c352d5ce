/*
 * Holds deployment settings parsed from one text record whose fields are separated by "|||", and
 * derives server paths from them. The deployment folder, war name and marker paths are built from
 * pastaServidor and artefato. Each derived getter recomputes its value from the current fields, so
 * a setter call changes the result at once.
 */
package br.com.mivalin.gpd.fx.form;

import br.com.jarch.util.StringUtils;

public class PublicacaoForm {

	private String local;
	private String ambiente;
	private String modulo;
	private String artefato;
	private String servidor;
	private String pastaServidor;
	private String comandoAntesCompilacao;
	private String comandoAposPublicacao;

	/**
	 * Needs at least six fields, otherwise indexing throws ArrayIndexOutOfBoundsException, and
	 * each field is trimmed. The pipes are escaped because split takes a regex. String.split drops
	 * trailing empty fields, so a six-field record ending in "|||" still yields length 6.
	 */
	public PublicacaoForm(final String informacoes) {
		String[] dados = informacoes.split("\\|\\|\\|");
		this.local = dados[0].trim();
		this.ambiente = dados[1].trim();
		this.modulo = dados[2].trim();
		this.artefato = dados[3].trim();
		this.servidor = dados[4].trim();
		this.pastaServidor = dados[5].trim();
		// Informação opcional.
		if (dados.length > 6) {
			this.comandoAntesCompilacao = dados[6].trim();
		}
		// Informação opcional.
		if (dados.length > 7) {
			this.comandoAposPublicacao = dados[7].trim();
		}
	}

	@SuppressWarnings("javadoc")
	public String getLocal() {
		return local;
	}

	@SuppressWarnings("javadoc")
	public void setLocal(final String local) {
		this.local = local;
	}

	@SuppressWarnings("javadoc")
	public String getAmbiente() {
		return ambiente;
	}

	@SuppressWarnings("javadoc")
	public void setAmbiente(final String ambiente) {
		this.ambiente = ambiente;
	}

	@SuppressWarnings("javadoc")
	public String getModulo() {
		return modulo;
	}

	@SuppressWarnings("javadoc")
	public void setModulo(final String modulo) {
		this.modulo = modulo;
	}

	@SuppressWarnings("javadoc")
	public String getArtefato() {
		return artefato;
	}

	@SuppressWarnings("javadoc")
	public void setArtefato(final String artefato) {
		this.artefato = artefato;
	}

	@SuppressWarnings("javadoc")
	public String getServidor() {
		return servidor;
	}

	@SuppressWarnings("javadoc")
	public void setServidor(final String servidor) {
		this.servidor = servidor;
	}

	@SuppressWarnings("javadoc")
	public String getPastaServidor() {
		return pastaServidor;
	}

	@SuppressWarnings("javadoc")
	public void setPastaServidor(final String pastaServidor) {
		this.pastaServidor = pastaServidor;
	}

	@SuppressWarnings("javadoc")
	public String getComandoAntesCompilacao() {
		return comandoAntesCompilacao;
	}

	@SuppressWarnings("javadoc")
	public void setComandoAntesCompilacao(final String comandoAntesCompilacao) {
		this.comandoAntesCompilacao = comandoAntesCompilacao;
	}

	@SuppressWarnings("javadoc")
	public String getComandoAposPublicacao() {
		return comandoAposPublicacao;
	}

	@SuppressWarnings("javadoc")
	public void setComandoAposPublicacao(final String comandoAposPublicacao) {
		this.comandoAposPublicacao = comandoAposPublicacao;
	}

	/**
	 * Ensures exactly one separating slash: "/opt/srv" and "/opt/srv/" both give
	 * "/opt/srv/standalone/deployments/".
	 */
	@SuppressWarnings("javadoc")
	public String getPastaDeployment() {
		String pastaDeployment = pastaServidor;
		if (!pastaDeployment.endsWith("/")) {
			pastaDeployment = pastaDeployment + "/";
		}
		return pastaDeployment.concat("standalone/deployments/");
	}

	/**
	 * Adds the extension only when it is missing, and the check is case-sensitive: "app" gives
	 * "app.war", "app.war" is kept, and "APP.WAR" becomes "APP.WAR.war".
	 */
	@SuppressWarnings("javadoc")
	public String getNomeWar() {
		String war = artefato;
		if (!war.endsWith(".war")) {
			war = war + ".war";
		}
		return war;
	}

	@SuppressWarnings("javadoc")
	public String getDeploymentWar() {
		return getPastaDeployment() + getNomeWar();
	}

	/**
	 * This and the following getters append a fixed suffix to the full war path, as in
	 * "/opt/srv/standalone/deployments/app.war.deployed", giving the backup and state-marker file
	 * paths beside the war.
	 */
	@SuppressWarnings("javadoc")
	public String getDeploymentWarUltimoBackup() {
		return getDeploymentWar() + "_bkp_ultimo";
	}

	@SuppressWarnings("javadoc")
	public String getDeploymentWarUndeployed() {
		return getDeploymentWar() + ".undeployed";
	}

	@SuppressWarnings("javadoc")
	public String getDeploymentWarIsUndeploying() {
		return getDeploymentWar() + ".isundeploying";
	}

	@SuppressWarnings("javadoc")
	public String getDeploymentWarIsDeploying() {
		return getDeploymentWar() + ".isdeploying";
	}

	@SuppressWarnings("javadoc")
	public String getDeploymentWarFailed() {
		return getDeploymentWar() + ".failed";
	}

	@SuppressWarnings("javadoc")
	public String getDeploymentWarDeployed() {
		return getDeploymentWar() + ".deployed";
	}

	/**
	 * Both flags are false when the optional field was absent from the record and so left null by
	 * the constructor.
	 */
	@SuppressWarnings("javadoc")
	public boolean isComandoAntesCompilacao() {
		return !StringUtils.isNullOrEmpty(comandoAntesCompilacao);
	}

	@SuppressWarnings("javadoc")
	public boolean isComandoAposPublicacao() {
		return !StringUtils.isNullOrEmpty(comandoAposPublicacao);
	}

}
