/*
 * Local EJB contract for block persistence, implemented by AceiteDao. The bloquear overloads open
 * blocks, liberar and descartar close them, and the remaining methods query open, released or
 * blocked records. Callers should note that some listaBloqueado variants return sorted Sets while
 * other lookups return Lists in query order.
 */
package br.com.mivalin.gpd.aceite;

import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.form.AutorizacaoForm;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface AceiteRepository extends CrudRepository<AceiteEntity> {

	void bloquear(DesenvolvimentoEntity desenvolvimento, String login, AmbienteType ambiente);

	void bloquear(EmpacotamentoEntity empacotamento, String login, AmbienteType ambiente);

	void liberar(Long id);

	void descartar(String cliente, String produto,
			TecnologiaType tecnologia, String versao, AmbienteType ambiente);

	List<AceiteEntity> listaVersaoSolServidor();

	List<AceiteEntity> listaBloqueado(String sistema, String projetoSvn, String servidorAceite, AmbienteType ambiente);

	Set<AceiteEntity> listaBloqueado();

	/**
	 * Checks by solicitation number against BLOQUEADO status.
	 */
	boolean bloqueadoIndividual(Long aplicacaoId, Long numeroSol);

    /**
     * Checks through version planning, for blocks opened by version rather than by solicitation.
     */
    boolean bloqueadoPacote(Long aplicacaoId, Long numeroSol);

	Set<AceiteEntity> listaBloqueado(String login, AmbienteType ambiente);

	void descartar(Long id);

	List<AceiteEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId);

	List<AceiteEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long aplicacaoId);

	/**
	 * Expects at least one match; an empty result ends in an exception instead of returning null.
	 */
	AceiteEntity pesquisaPacoteLiberadoParaVersionar(String cliente, String sistema, TecnologiaType tecnologia, String versao);

	List<AutorizacaoForm> listaAceiteLiberado();

}
