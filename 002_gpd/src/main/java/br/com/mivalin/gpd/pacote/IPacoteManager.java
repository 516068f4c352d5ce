/*
 * Local contract for package storage: find the latest package of a version for an application
 * given by system, technology and client, or save a file as that version.
 */
package br.com.mivalin.gpd.pacote;

import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.jarch.crud.repository.CrudRepository;

import javax.ejb.Local;

@Local
public interface IPacoteManager extends CrudRepository<PacoteEntity> {
    /**
     * Signals a missing package by throwing PacoteException rather than returning null.
     */
    PacoteEntity pesquisarVersao(String sistema, TecnologiaType tecnologia, String cliente, String versao) throws PacoteException;

    void gravar(String sistema, TecnologiaType tecnologia, String cliente, String versao, byte[] arquivo, String nomeArquivo) throws PacoteException;
}
