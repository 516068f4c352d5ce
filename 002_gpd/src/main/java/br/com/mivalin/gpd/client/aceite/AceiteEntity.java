/*
 * Maps one acceptance lock to a row of the ACEITE table. A row records which system and user hold
 * the lock, whether it covers a branch (numeroSol) or a package version (versao), its environment
 * and status, and when it started and ended. AceiteDao creates these rows with fim null and closes
 * them by setting status and fim. compareTo orders rows by system identity, then by version or
 * branch, and finally by id.
 */
package br.com.mivalin.gpd.client.aceite;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.AmbienteType;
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
@Table(name = "ACEITE")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class AceiteEntity extends CrudEntity implements Serializable {

    /**
     * Ids are drawn from SEQ_ACEITE_ID one value per insert, since allocationSize is 1.
     */
    @SequenceGenerator(name = "AceiteIdSequence", sequenceName = "SEQ_ACEITE_ID", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AceiteIdSequence")
    private Long id;
    private String versao;
    /**
     * The numeroSol field is stored in the branch column; JPQL and criteria queries still refer to
     * it by the field name.
     */
    @Column(name = "branch")
    private String numeroSol;

    /**
     * Both times keep the date and the time of day; a null fim marks a lock that is still open.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date inicio;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fim;

    /**
     * Enums are stored by name, so reordering StatusType or AmbienteType constants has no effect
     * on existing rows, but renaming one makes rows holding the old name fail to load.
     */
    @Enumerated(EnumType.STRING)
    private StatusType status;
    @Enumerated(EnumType.STRING)
    private AmbienteType ambiente;

    /**
     * The foreign keys to the system and the user live on ACEITE, in aplicacao_id and usuario_id.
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

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getNumeroSol() {
        return numeroSol;
    }

    public void setNumeroSol(String numeroSol) {
        this.numeroSol = numeroSol;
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

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public AmbienteType getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(AmbienteType ambiente) {
        this.ambiente = ambiente;
    }

    public int compareTo(AceiteEntity outro) {
        // cliente, sistema and tecnologia are compared only when both rows have a system, and each
        // of these values must then be non-null.
        if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null
                && this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0) {
            return this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());
        } else if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null
                && this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0) {
            return this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());
        } else if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null
                && this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0) {
            return this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());
        } else if (this.getVersao() != null && outro.getVersao() != null) {
            return this.getVersao().compareTo(outro.getVersao());
        } else if (this.getNumeroSol() != null && outro.getNumeroSol() != null) {
            return this.getNumeroSol().compareTo(outro.getNumeroSol());
        } else {
            // This is the last resort when neither versao nor numeroSol is set on both sides, for
            // example a package row against a branch row; it needs non-null ids on both.
            return this.getId().compareTo(outro.getId());
        }
    }
}
