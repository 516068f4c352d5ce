/*
 * Defines the acceptance-lock operations that AceiteDao implements, on top of the generic
 * CrudRepository operations. getInstance looks the bean up through CDI, so code that is not
 * injected can still reach it, as AceiteDao does with SistemaRepository and UsuarioRepository.
 */
package br.com.mivalin.gpd.client.aceite;

import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.form.AutorizacaoForm;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.List;
import java.util.Set;

public interface AceiteRepository extends CrudRepository<AceiteEntity> {

    /**
     * Works only inside a running CDI container; without one, CDI.current() throws
     * IllegalStateException.
     */
    static AceiteRepository getInstance() {
        return CDI.current().select(AceiteRepository.class).get();
    }

    void bloquear(DesenvolvimentoEntity desenvolvimento, String login, AmbienteType ambiente);

    void bloquear(EmpacotamentoEntity empacotamento, String login, AmbienteType ambiente);

    void liberar(Long id);

    void descartar(String cliente, String produto, TecnologiaType tecnologia, String versao, AmbienteType ambiente);

    List<AceiteEntity> listaVersaoSolServidor();

    List<AceiteEntity> listaBloqueado(String sistema, String projetoSvn, String servidorAceite, AmbienteType ambiente);

    Set<AceiteEntity> listaBloqueado();

    /**
     * Both lock checks take a branch identifier: bloqueadoIndividual matches it on the lock row
     * itself, while bloqueadoPacote reaches it through the planning of the locked version.
     */
    boolean bloqueadoIndividual(Long aplicacaoId, String numeroSol);

    boolean bloqueadoPacote(Long aplicacaoId, String numeroSol);

    Set<AceiteEntity> listaBloqueado(String login, AmbienteType ambiente);

    void descartar(Long id);

    List<AceiteEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId);

    List<AceiteEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long aplicacaoId);

    AceiteEntity pesquisaPacoteLiberadoParaVersionar(String cliente, String sistema, TecnologiaType tecnologia,
            String versao);

    List<AutorizacaoForm> listaAceiteLiberado();
}
