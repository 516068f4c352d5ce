/*
 * JPA mapping of the SOLICITACAO table, holding a SOL's number, branch, description and package
 * name.
 */
package br.com.mivalin.gpd.client.sol;

import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import java.io.Serializable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

/**
 * The generator has allocationSize 1, so each new id is taken from the database sequence one value
 * at a time, with no block held in memory.
 */
@Entity
@Table(name = "SOLICITACAO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true)
@SequenceGenerator(name = "SolicitacaoIdSequence", sequenceName = "SEQ_SOLICITACAO_ID", allocationSize = 1)
public class SolEntity extends CrudEntity implements Serializable {

    /**
     * The SOL number is the primary key. It is stored in numero_solicitacao and filled from
     * SolicitacaoIdSequence when the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SolicitacaoIdSequence")
    @Column(name = "numero_solicitacao")
    private Long id;

    /**
     * Description of the SOL; the column holds up to 100 characters.
     */
    @Column(name = "descricao", length = 100)
    private String descricao;

    /**
     * SVN branch of the SOL.
     */
    @Column(name = "branch")
    private String branch;

    /**
     * Package name, also limited to 100 characters.
     */
    @Column(name = "nome_pacote", length = 100)
    private String nomePacote;

    // ---[ Getters / Setters ] --------------------------------------------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getNomePacote() {
        return nomePacote;
    }

    public void setNomePacote(String nomePacote) {
        this.nomePacote = nomePacote;
    }

}
