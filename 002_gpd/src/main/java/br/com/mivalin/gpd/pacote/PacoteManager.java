/*
 * Stores package files by version for an application named by client, system and technology.
 * pesquisarVersao finds the newest package of a version, and gravar uses it as an upsert. When the
 * lookup fails, gravar creates a new package; otherwise it overwrites the one it found.
 */
package br.com.mivalin.gpd.pacote;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.jarch.crud.dao.CrudDao;

import java.util.Date;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.Query;

@Stateless
public class PacoteManager extends CrudDao<PacoteEntity> implements IPacoteManager {

    @Inject
    private IAplicacaoManager aplicacaoManager;

    public PacoteEntity pesquisarVersao(String sistema, TecnologiaType tecnologia, String cliente, String versao) throws PacoteException {
        // Every failure below, whether no match, several matches or a query error, ends in the
        // same PacoteException.
        try {
            // Only the most recent package (highest id) of the version is returned
            Query query =
                    this.getEntityManager().createQuery("SELECT p " +
                            " FROM PacoteEntity p" +
                            " WHERE p.versao = :versao AND" +
                            "       p.aplicacaoEntity.sistema = :sistema AND" +
                            "       p.aplicacaoEntity.tecnologia = :tecnologia AND" +
                            "       p.aplicacaoEntity.cliente = :cliente AND" +
                            "       NOT EXISTS( SELECT x" +
                            "                   FROM PacoteEntity x" +
                            "                   WHERE x.aplicacaoEntity.id = p.aplicacaoEntity.id AND" +
                            "                         x.versao = p.versao AND  " +
                            "\t\t\t\t\t\t x.id > p.id)");
            query.setParameter("versao", versao);
            query.setParameter("sistema", sistema);
            query.setParameter("tecnologia", tecnologia);
            query.setParameter("cliente", cliente);
            // getSingleResult throws when no row matches or when more than one does. Either case
            // reaches the catch below.
            return (PacoteEntity) query.getSingleResult();
        } catch (Exception ex) {
            // The original cause is dropped; only the version appears in the message.
            throw new PacoteException("Pacote não localizado " + versao);
        }
    }

    public void gravar(String sistema, TecnologiaType tecnologia, String cliente, String versao, byte[] arquivo, String nomeArquivo) throws PacoteException {
        try {
            // The application is resolved first; if this throws, nothing is written.
            AplicacaoEntity aplicacaoEntity = aplicacaoManager.pesquisar(cliente, sistema, tecnologia);
            boolean incluir = false;
            PacoteEntity pacoteEntity;
            // A failed lookup means the version has no package yet, which switches gravar from
            // updating to inserting.
            try {
                pacoteEntity = pesquisarVersao(sistema, tecnologia, cliente, versao);
            } catch (Exception ex) {
                incluir = true;
                pacoteEntity = new PacoteEntity();
            }
            pacoteEntity.setAplicacaoEntity(aplicacaoEntity);
            pacoteEntity.setVersao(versao);
            pacoteEntity.setArquivo(arquivo);
            pacoteEntity.setNomeArquivo(nomeArquivo);
            // The date is refreshed on both insert and update, so it reflects the last save.
            pacoteEntity.setData(new Date());
            // A new entity is persisted; a found one goes through merge and keeps its id.
            if (incluir) {
                this.getEntityManager().persist(pacoteEntity);
            } else {
                this.getEntityManager().merge(pacoteEntity);
            }
        } catch (Exception ex) {
            // Any failure, the application lookup included, is rewrapped keeping only its message.
            throw new PacoteException(ex.getMessage());
        }
    }
}
