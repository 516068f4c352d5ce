package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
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

/**
 * Persistent record of one packaging run, linking a system and a user to a version and branch. The
 * ordering in compareTo is not tied to equals.
 */
@Entity
@Table(name = "EMPACOTAMENTO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false, generateDataDetail = false, generateSearch = false)
@SequenceGenerator(name = "EmpacotamentoIdSequence", sequenceName = "SEQ_EMPACOTAMENTO_ID", allocationSize = 1)
public class EmpacotamentoEntity extends CrudEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EmpacotamentoIdSequence")
    private Long id;
    private String versao;
    /**
     * Stored in the column named branch even though the field is numeroSol, so JPQL and criteria
     * use numeroSol while native SQL uses branch.
     */
    @Column(name = "branch")
    private String numeroSol;
    /**
     * Kept as a single char column through the S/N converter, so the primitive boolean never reads
     * as null from Java.
     */
    @Column(columnDefinition = "char(1)", length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private boolean aceite;
    @Column(columnDefinition = "char(1)", length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private boolean commit;
    @Temporal(TemporalType.TIMESTAMP)
    private Date inicio;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fim;
    /**
     * Both relations are mandatory at the column level: persisting with a null sistemaEntity or
     * usuarioEntity fails in the database.
     */
    @OneToOne
    @JoinColumn(name = "aplicacao_id", nullable = false)
    private SistemaEntity sistemaEntity;
    @OneToOne
    @JoinColumn(name = "usuario_id", nullable = false)
    private UsuarioEntity usuarioEntity;

    /**
     * @return o campo id da entidade.
     */
    public Long getId() {
        return id;
    }

    /**
     * Altera o campo id da entidade.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return o campo versao da entidade.
     */
    public String getVersao() {
        return versao;
    }

    /**
     * Altera o campo versao da entidade.
     */
    public void setVersao(String versao) {
        this.versao = versao;
    }

    /**
     * @return o campo sistemaEntity da entidade.
     */
    public SistemaEntity getSistemaEntity() {
        return sistemaEntity;
    }

    /**
     * Altera o campo sistemaEntity da entidade.
     */
    public void setSistemaEntity(SistemaEntity sistemaEntity) {
        this.sistemaEntity = sistemaEntity;
    }

    /**
     * @return o campo usuarioEntity da entidade.
     */
    public UsuarioEntity getUsuarioEntity() {
        return usuarioEntity;
    }

    /**
     * Altera o campo usuarioEntity da entidade.
     */
    public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
        this.usuarioEntity = usuarioEntity;
    }

    /**
     * @return o campo inicio da entidade.
     */
    public Date getInicio() {
        return inicio;
    }

    /**
     * Altera o campo inicio da entidade.
     */
    public void setInicio(Date inicio) {
        this.inicio = inicio;
    }

    /**
     * @return o campo fim da entidade.
     */
    public Date getFim() {
        return fim;
    }

    /**
     * Altera o campo fim da entidade.
     */
    public void setFim(Date fim) {
        this.fim = fim;
    }

    /**
     * @return o campo aceite da entidade.
     */
    public boolean getAceite() {
        return aceite;
    }

    /**
     * Altera o campo aceite da entidade.
     */
    public void setAceite(boolean aceite) {
        this.aceite = aceite;
    }

    /**
     * @return o campo commit da entidade.
     */
    public boolean getCommit() {
        return commit;
    }

    /**
     * Altera o campo commit da entidade.
     */
    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    /**
     * @return o campo numeroSol da entidade.
     */
    public String getNumeroSol() {
        return numeroSol;
    }

    /**
     * Altera o campo numeroSol da entidade.
     */
    public void setNumeroSol(String numeroSol) {
        this.numeroSol = numeroSol;
    }

    /**
     * Orders by cliente, sistema and tecnologia of the system, then by versao, then by numeroSol,
     * and finally by id. Each key is skipped when either side is null, and a tie falls through to
     * the next key.
     */
    public int compareTo(EmpacotamentoEntity outro) {
        if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null) {
            // If both systems are set but getCliente returns null on this side, this call throws
            // NullPointerException; the same holds for sistema and tecnologia below.
            if (this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0) {
                return this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());
            }
        }
        if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null) {
            if (this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0) {
                return this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());
            }
        }
        if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null) {
            if (this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0) {
                return this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());
            }
        }
        if ((this.getVersao() != null) && (outro.getVersao() != null)) {
            if (this.getVersao().compareTo(outro.getVersao()) != 0) {
                return this.getVersao().compareTo(outro.getVersao());
            }
        }
        // When both SOL numbers are present and differ their order decides the result; a tie
        // falls through to the id.
        if ((this.getNumeroSol() != null) && (outro.getNumeroSol() != null)
                && (this.getNumeroSol().compareTo(outro.getNumeroSol()) != 0)) {
            return this.getNumeroSol().compareTo(outro.getNumeroSol());
        } else {
            // Reached when either numeroSol is null or both are equal; a null id on this side throws
            // NullPointerException here.
            return this.getId().compareTo(outro.getId());
        }
    }

    /**
     * Without a system only the version part is printed, and the text then starts with a space, as
     * in " Versão: 1.0".
     */
    @Override
    public String toString() {
        String print = "";
        if (sistemaEntity != null) {
            print += "Cliente: " + sistemaEntity.getCliente();
            print += " Produto: " + sistemaEntity.getSistema();
            print += " Tecnologia: " + sistemaEntity.getTecnologia();
        }
        print += " Versão: " + this.versao;
        // The SOL number is shown only while the run is uncommitted; once commit is true it is
        // left out.
        if (!this.commit) {
            print += " SOL: " + this.numeroSol;
        }

        return print;
    }
}
