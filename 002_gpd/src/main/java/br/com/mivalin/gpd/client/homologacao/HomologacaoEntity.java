/*
 * Maps one lock record to the HOMOLOGACAO table: a branch number, status, start and end
 * timestamps, and links to one system and one user. A null end time marks the record as still
 * open, which the DAO queries rely on. The setters change only the in-memory object until JPA
 * flushes it.
 */
package br.com.mivalin.gpd.client.homologacao;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

@Entity
@Table(name = "HOMOLOGACAO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "HomologacaoIdSequence", sequenceName = "SEQ_HOMOLOGACAO_ID", allocationSize = 1)
public class HomologacaoEntity extends CrudEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "HomologacaoIdSequence")
    private Long id;

    /**
     * The field name differs from the column: JPQL and the metamodel use numeroSol, while SQL sees
     * branch.
     */
    @Column(name = "branch")
    private String numeroSol;

    /**
     * Stored as the constant's name, so renaming a StatusType constant leaves existing rows with
     * that value unreadable.
     */
    @Enumerated(EnumType.STRING)
    private StatusType status;

    @Temporal(TemporalType.TIMESTAMP)
    private Date inicio;

    /**
     * Null while the record is open; liberar and descartar in the DAO set it to the closing time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date fim;

    /**
     * Foreign key aplicacao_id. The DAO filters through this link by system id, and by sistema
     * plus projetoSvn.
     */
    @OneToOne
    @JoinColumn(name = "aplicacao_id")
    private SistemaEntity sistemaEntity;

    @OneToOne
    @JoinColumn(name = "usuario_id")
    private UsuarioEntity usuarioEntity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumeroSol() {
        return numeroSol;
    }

    public void setNumeroSol(String numeroSol) {
        this.numeroSol = numeroSol;
    }

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public SistemaEntity getSistemaEntity() {
        return sistemaEntity;
    }

    public void setSistemaEntity(SistemaEntity sistemaEntity) {
        this.sistemaEntity = sistemaEntity;
    }

    public UsuarioEntity getUsuarioEntity() {
        return usuarioEntity;
    }

    public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
        this.usuarioEntity = usuarioEntity;
    }

    public Date getInicio() {
        return inicio;
    }

    public void setInicio(Date inicio) {
        this.inicio = inicio;
    }

    public Date getFim() {
        return fim;
    }

    public void setFim(Date fim) {
        this.fim = fim;
    }

}
