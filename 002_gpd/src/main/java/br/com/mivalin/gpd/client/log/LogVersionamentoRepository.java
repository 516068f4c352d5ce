/*
 * Contract for the versioning log's persistence operations, which LogVersionamentoDao implements:
 * starting, appending, clearing and querying rows per development item or acceptance package.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.Date;
import java.util.List;

public interface LogVersionamentoRepository extends CrudRepository<LogVersionamentoEntity> {

    /**
     * Resolves the implementing bean through CDI.current(), so code that is not itself injected
     * can reach it, but only while a CDI container is running.
     */
    static LogVersionamentoRepository getInstance() {
        return CDI.current().select(LogVersionamentoRepository.class).get();
    }

    public UsuarioEntity retornaUsuarioIndividual(Long idDesenvolvimento);

    public UsuarioEntity retornaUsuarioPacote(Long idAceite);

    public void iniciaProcessoAutomaticoIndividual(Long idDesenvolvimento,String login);

    public void iniciaProcessoAutomaticoPacote(Long idAceite,String login);

    public void incluiIndividual(Long idDesenvolvimento, Date data, String mensagem);

    public void incluiPacote(Long idAceite, Date data, String mensagem);

    public void inclui(Long idDesenvolvimento,Long idAceite,String login,Date data, String mensagem);

    public void removeLogIndividual(Long idDesenvolvimento);

    public void removeLogPacote(Long idAceite);

    public List<LogVersionamentoEntity> pesquisaIdDesenvolvimento(Long id);

    public List<LogVersionamentoEntity> pesquisaIdAceite(Long id);

}
