/*
 * Looks up and stores versioned package files for a system identified by name, technology and
 * client, using JPA. pesquisarVersao runs a JPQL query for the newest package of a version and
 * turns any failure into PacoteException. gravar reuses that lookup to choose between updating the
 * found package and inserting a new one, all inside one transaction.
 */
package br.com.mivalin.gpd.client.pacote;

import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.persistence.Query;
import jakarta.transaction.Transactional;

import java.util.Date;

@JArchDao
public class PacoteDao extends CrudDao<PacoteEntity> implements PacoteRepository {

    /**
     * Example: if one system has packages with ids 5 and 9, both at version 1.0, row 5 is dropped
     * because row 9 satisfies the NOT EXISTS subquery, so row 9 is returned. If no row matches, or
     * several system rows share the same name, technology and client so that several packages come
     * back, getSingleResult throws and the catch reports it as not found.
     */
    @Override
    public PacoteEntity pesquisarVersao(final String sistema,
                                        final TecnologiaType tecnologia,
                                        final String cliente,
                                        final String versao) throws PacoteException {
        try {
            // Retorna somente o pacote mais recente (maior id) da versão do sistema
            Query query = getEntityManager().createQuery("SELECT p " +
                                                         " FROM " +
                                                         "PacoteEntity p" +
                                                         " WHERE" +
                                                         " p.versao = :versao AND " +
                                                         "      p.sistemaEntity.sistema = :sistema AND " +
                                                         "      p.sistemaEntity.tecnologia = :tecnologia AND " +
                                                         "      p.sistemaEntity.cliente = :cliente AND " +
                                                         "      NOT EXISTS( SELECT x  " +
                                                         "                  FROM PacoteEntity x" +
                                                         "                  WHERE x.sistemaEntity.id = p.sistemaEntity.id AND " +
                                                         "                        x.versao = p.versao AND  \t\t\t\t\t\t x.id > p.id)");
            query.setParameter("versao", versao);
            query.setParameter("sistema", sistema);
            query.setParameter("tecnologia", tecnologia);
            query.setParameter("cliente", cliente);
            return (PacoteEntity) query.getSingleResult();
        } catch (Exception ex) {
            throw new PacoteException("Pacote não localizado " + versao);
        }
    }

    @Override
    @Transactional
    public void gravar(final String sistema,
                       final TecnologiaType tecnologia,
                       final String cliente,
                       final String versao,
                       final byte[] arquivo, final
                       String nomeArquivo) throws PacoteException {
        try {

            // The system is resolved first; if that lookup throws, the exception reaches the outer
            // catch and leaves as PacoteException carrying its message.
            SistemaEntity sistemaEntity = SistemaRepository.getInstance().pesquisar(cliente, sistema, tecnologia);

            PacoteEntity pacoteEntity;
            // Any failure of the version lookup, not only a missing row, marks the package as new
            // and leads to persist instead of merge.
            boolean incluir = false;
            try {
                pacoteEntity = pesquisarVersao(sistema, tecnologia, cliente, versao);
            } catch (Exception ex) {
                incluir = true;
                pacoteEntity = new PacoteEntity();
            }

            // A found package keeps its id and has its file, name and timestamp overwritten, so
            // only the newest package of the version changes and older ones stay as they were.
            pacoteEntity.setSistemaEntity(sistemaEntity);
            pacoteEntity.setVersao(versao);
            pacoteEntity.setArquivo(arquivo);
            pacoteEntity.setNomeArquivo(nomeArquivo);
            pacoteEntity.setData(new Date());

            if(incluir) {
                getEntityManager().persist(pacoteEntity);
            } else {
                getEntityManager().merge(pacoteEntity);
            }

        } catch (Exception ex) {
            throw new PacoteException(ex.getMessage());
        }
    }

}
