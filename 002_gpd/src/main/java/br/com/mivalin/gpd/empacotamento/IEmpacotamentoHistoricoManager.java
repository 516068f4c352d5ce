/*
 * Local EJB contract for packaging history records. It extends the generic CrudRepository of
 * EmpacotamentoHistoricoEntity with operations that open and close an entry keyed by application,
 * user and version number, stamped with a start or end Date, and a search for open entries by the
 * same key.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.Collection;
import java.util.Date;

import javax.ejb.Local;

@Local
public interface IEmpacotamentoHistoricoManager extends CrudRepository<EmpacotamentoHistoricoEntity> {

    void inicia(AplicacaoEntity aplicacao, UsuarioEntity usuario, String numeroVersao, Date dataInicio) throws EmpacotamentoException;

    void fecha(AplicacaoEntity aplicacao, UsuarioEntity usuario, String numeroVersao, Date dataFim) throws EmpacotamentoException;

    Collection<EmpacotamentoHistoricoEntity> pesquisaEmpacotamentoAberto(AplicacaoEntity aplicacao, UsuarioEntity usuario, String numeroVersao);

}
