/*
 * Holds the session configuration as one shared instance: mutable login, password, debug flag and
 * user location, plus fixed database settings. The SVN URL follows the chosen location and the GPD
 * URL follows the debug flag. The setters, or the localX and ambienteDebug shortcuts, must
 * therefore run before the derived values are read.
 */
package br.com.mivalin.gpd.util;

import br.com.mivalin.gpd.type.UtilizadorType;
import br.com.jarch.model.type.DataBaseType;

import javax.inject.Singleton;

@Singleton
public class ConfiguracaoSingleton {

  private String login;
  private String senha;
  private boolean ambienteDebug;
  private UtilizadorType utilizador;

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public String getSenha() {
    return senha;
  }

  public void setSenha(String senha) {
    this.senha = senha;
  }

  public String getServidorSvn() {

    // With no location set, this falls back to the NAO_IDENTIFICADO URL, yet isNaoIdentificado
    // stays false until localNaoIdentificado is called.
    if (utilizador == null) {
      return UtilizadorType.NAO_IDENTIFICADO.getUrlSvn();
    }

    return utilizador.getUrlSvn();

  }

  public String getUrlGpd() {
    // Port 8080 and the gpd-web path are fixed, so only the host changes, through the debug flag.
    return "http://" + getServidorGpd() + ":8080/gpd-web";
  }

  public String getServidorGpd() {

    if (ambienteDebug) {
      return "localhost";
    }

    return "gpd.example";

  }

  public String getSenhaBancoDados() {
    return "SENHA_BANCO_DADOS";
  }

  public String getUsuarioBancoDados() {
    return "USUARIO_BANCO_DADOS";
  }

  /**
   * Fixed Oracle thin-driver descriptor, consistent with the ORACLE type returned by
   * getTipoBancoDados.
   */
  public String getStringConexaoBancoDados() {
    return "jdbc:oracle:thin:@(DESCRIPTION = (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = 192.168.10.35)(PORT = 1521))) (CONNECT_DATA = (SERVER = DEDICATED) (SERVICE_NAME = DSFPRD)) )";
  }

  public DataBaseType getTipoBancoDados() {
    return DataBaseType.ORACLE;
  }

  public boolean isAmbienteDebug() {
    return ambienteDebug;
  }

  public void setAmbienteDebug(boolean ambienteDebug) {
    this.ambienteDebug = ambienteDebug;
  }

  public UtilizadorType getUtilizador() {
    return utilizador;
  }

  public void setUtilizador(UtilizadorType utilizador) {
    this.utilizador = utilizador;
  }

  public boolean isDsfSp() {
    return utilizador == UtilizadorType.DSF_SP;
  }

  public boolean isDsfCg() {
    return utilizador == UtilizadorType.DSF_CG;
  }

  public boolean isNaoIdentificado() {
    return utilizador == UtilizadorType.NAO_IDENTIFICADO;
  }

  public void localDsfSp() {
    utilizador = UtilizadorType.DSF_SP;
  }

  public void localDsfCg() {
    utilizador = UtilizadorType.DSF_CG;
  }

  public void localNaoIdentificado() {
    utilizador = UtilizadorType.NAO_IDENTIFICADO;
  }

  /**
   * This only turns debug on, and setAmbienteDebug(false) is the only way to turn it off.
   */
  public void ambienteDebug() {
    ambienteDebug = true;
  }

}
