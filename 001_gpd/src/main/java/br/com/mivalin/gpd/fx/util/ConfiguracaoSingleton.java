/*
 * Holds session settings for the client as a single injected instance: the user's login and
 * password, local SSH credentials, a debug flag and the identified UtilizadorType. Derived values
 * read this state. The SVN server comes from utilizador, and both the GPD server and its URL
 * switch on the debug flag. The database connection details are fixed values that do not depend on
 * any field.
 */
package br.com.mivalin.gpd.fx.util;

import br.com.mivalin.gpd.client.type.UtilizadorType;
import br.com.jarch.core.model.type.DataBaseType;

import jakarta.inject.Singleton;

@Singleton
public class ConfiguracaoSingleton {

    private String login;
    private String senha;
    private String loginSshLocal;
    private String passwordSshLocal;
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

    public String getLoginSshLocal() {
        return loginSshLocal;
    }

    public void setLoginSshLocal(String loginSshLocal) {
        this.loginSshLocal = loginSshLocal;
    }

    public String getPasswordSshLocal() {
        return passwordSshLocal;
    }

    public void setPasswordSshLocal(String passwordSshLocal) {
        this.passwordSshLocal = passwordSshLocal;
    }

    /**
     * A null utilizador, meaning none has been set yet, falls back to the NAO_IDENTIFICADO URL
     * instead of failing.
     */
    public String getServidorSvn() {
        if (utilizador == null) {
            return UtilizadorType.NAO_IDENTIFICADO.getUrlSvn();
        }
        return utilizador.getUrlSvn();
    }

    /**
     * Built from getServidorGpd, so with debug on this yields the localhost host on port 8080
     * under /gpd-web.
     */
    public String getUrlGpd() {
        return "http://" + getServidorGpd() + ":8080/gpd-web";
    }

    public String getServidorGpd() {
        if (ambienteDebug) {
            return "localhost";
        }
        return "gpd.example";
    }

    public String getSenhaBancoDados() {
        return "<DB_PASSWORD>";
    }

    public String getUsuarioBancoDados() {
        return "<DB_USER>";
    }

    /**
     * This is an Oracle thin-driver descriptor and must stay consistent with getTipoBancoDados,
     * which returns ORACLE.
     */
    public String getStringConexaoBancoDados() {
        return "jdbc:oracle:thin:@(DESCRIPTION = " +
                "(ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = 192.168.10.35)(PORT = 1521))) " +
                "(CONNECT_DATA = (SERVER = DEDICATED) (SERVICE_NAME = DSFPRD)) )";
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

    /**
     * These are identity comparisons against enum constants, and all three return false while
     * utilizador is still null.
     */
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
     * This method only ever turns debug on. Turning it off requires setAmbienteDebug(false).
     */
    public void ambienteDebug() {
        ambienteDebug = true;
    }

    /**
     * A null login yields false. Matching uses contains, so any login that includes one of the
     * listed fragments qualifies.
     */
    public boolean isPodePublicar() {
        return login != null &&
                (
                        login.contains("usuario.um")
                                || login.contains("usuario.dois")
                                || login.contains("usuario.tres")
                );
    }
}
