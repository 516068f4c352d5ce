/*
 * Remote EJB contract with one abstract method; extending Serializable requires every
 * implementation to be serializable.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;

import jakarta.ejb.Remote;

import java.io.Serializable;

@Remote
@FunctionalInterface
public interface IVersionamentoConflitoFachada extends Serializable {

	/**
	 * Failures reach remote callers only as the checked VersionamentoException.
	 */
	void atualizacaoBancoDadosCriacaoConflito(SistemaEntity sistemaEntity,
			UsuarioEntity usuarioEntity, String versao)
			throws VersionamentoException;
}
