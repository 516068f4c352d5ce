/*
 * Declares the blocking operations that QualidadeDao implements on top of CrudRepository.
 * getInstance resolves the implementing bean through CDI.current(), so it works only inside a
 * running CDI container.
 */
package br.com.mivalin.gpd.client.qualidade;

import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.List;
import java.util.Set;

public interface QualidadeRepository extends CrudRepository<QualidadeEntity> {

    static QualidadeRepository getInstance() {
        return CDI.current().select(QualidadeRepository.class).get();
    }

    void bloquear(String cliente, String produto, TecnologiaType tecnologia, String numeroSol, String login);

    void liberar(Long id);

    List<QualidadeEntity> listaBloqueado(String sistema, String projetoSvn);

    List<QualidadeEntity> listaSolServidor();

    List<String> listaSolBloqueado(String login);

	/**
	 * This listaBloqueado overload takes a login and returns a sorted Set, while the sistema and
	 * projetoSvn version returns a List.
	 */
	Set<QualidadeEntity> listaBloqueado(String login);

	boolean bloqueado(Long aplicacaoId, String branch);

	void descartar(Long id);

	List<QualidadeEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId);

}
