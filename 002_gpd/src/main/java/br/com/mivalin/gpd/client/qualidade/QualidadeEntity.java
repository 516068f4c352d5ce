/*
 * Maps one row of the QUALIDADE table to a JPA entity recording that a numeroSol is held against a
 * system by a user, with a status and start and end timestamps. A null fim marks the record as
 * still open, the test QualidadeDao applies in every blocked-state query. The class has accessors
 * only and, unlike PublicacaoEntity, no compareTo of its own.
 */
package br.com.mivalin.gpd.client.qualidade;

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
@Table(name = "QUALIDADE")
@SequenceGenerator(name = "QualidadeIdSequence", sequenceName = "SEQ_QUALIDADE_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class QualidadeEntity extends CrudEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QualidadeIdSequence")
    private Long id;

    /**
     * Field name and column name differ: JPQL and Criteria use numeroSol while SQL sees branch,
     * and bloqueado passes its branch argument against this field.
     */
    @Column(name = "branch")
    private String numeroSol;

    /**
     * Stored by constant name; QualidadeDao sets BLOQUEADO, LIBERADO or DESCARTADO here.
     */
    @Enumerated(EnumType.STRING)
    private StatusType status;
    
    @Temporal(TemporalType.TIMESTAMP)
    private Date inicio;
    
    /**
     * Stays null while the record is open; liberar and descartar set it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date fim;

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
