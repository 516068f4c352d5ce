/*
 * Contract for packaging history: CRUD from CrudRepository plus opening, closing and finding open
 * sessions keyed by system, user and version. getInstance resolves the implementation through CDI
 * on each call.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.Collection;
import java.util.Date;

public interface EmpacotamentoHistoricoRepository extends CrudRepository<EmpacotamentoHistoricoEntity> {

	/**
	 * Needs an active CDI container; Instance.get throws if there is no matching bean or more than
	 * one.
	 */
	public static EmpacotamentoHistoricoRepository getInstance() {
		return CDI.current().select(EmpacotamentoHistoricoRepository.class).get();
	}
	
	/**
	 * Opening a session closes any open one for the same triple first.
	 */
	public void inicia(SistemaEntity sistemaEntity, UsuarioEntity usuarioEntity, String versao, Date dataInicial)
			throws EmpacotamentoException;

	public void fecha(SistemaEntity sistemaEntity, UsuarioEntity usuarioEntity, String versao, Date dataFinal)
			throws EmpacotamentoException;

	public Collection<EmpacotamentoHistoricoEntity> pesquisaEmpacotamentoAberto(SistemaEntity sistemaEntity,
                                                                                UsuarioEntity usuarioEntity, String versao);
}
