/*
 * Maps one row of TB_EMPACOTAMENTOCONFLITO, recording which system, user and version were involved
 * in a packaging conflict and when. EmpacotamentoConflitoDao fills it from an existing packaging.
 * Its compareTo orders conflicts by client, system name, technology and version, and uses the id
 * as the final tiebreak.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Column;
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
 * allocationSize 1 means each insert draws a fresh value from SEQ_EMPACOTAMENTO_CON_ID, with no
 * in-memory block of ids.
 */
@Entity
@Table(name = "TB_EMPACOTAMENTOCONFLITO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "EmpacotamentoConflitoIdSequence", sequenceName = "SEQ_EMPACOTAMENTO_CON_ID", allocationSize = 1)
public class EmpacotamentoConflitoEntity extends CrudEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EmpacotamentoConflitoIdSequence")
    @Column(name = "id_empacotamentoconflito")
    private Long id;

    /**
     * Joins through id_aplicacao even though the field holds a SistemaEntity.
     */
    @OneToOne
    @JoinColumn(name = "id_aplicacao")
    private SistemaEntity sistemaEntity;

    @OneToOne
    @JoinColumn(name = "id_usuario")
    private UsuarioEntity usuarioEntity;

    /**
     * Stored as text, so versions compare lexicographically in compareTo.
     */
    @Column(name = "nr_versao")
    private String versao;

    /**
     * Holds both date and time; the DAO sets it to the moment the conflict is saved.
     */
    @Column(name = "dt_conflito")
    @Temporal(TemporalType.TIMESTAMP)
    private Date data;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getVersao() { return versao; }

    public void setVersao(String versao) { this.versao = versao; }

    public SistemaEntity getSistemaEntity() { return sistemaEntity; }

    public void setSistemaEntity(SistemaEntity sistemaEntity) { this.sistemaEntity = sistemaEntity; }

    public UsuarioEntity getUsuarioEntity() { return usuarioEntity; }

    public void setUsuarioEntity(UsuarioEntity usuarioEntity) { this.usuarioEntity = usuarioEntity; }

    public Date getData() { return data; }

    public void setData(Date data) { this.data = data; }

    /**
     * Each key is compared only when both sides have a non-null system (or version), and null keys
     * are skipped, not ordered. Versions compare as strings, so "10" sorts before "9". If all keys
     * tie, both ids must be non-null or the id comparison throws NullPointerException.
     */
    public int compareTo(final EmpacotamentoConflitoEntity outro) {
        if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null && this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0) {
            return this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());
        }
        if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null && this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0) {
            return this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());
        }
        if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null && this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0) {
            return this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());
        }
        if (this.getVersao() != null && outro.getVersao() != null && this.getVersao().compareTo(outro.getVersao()) != 0) {
            return this.getVersao().compareTo(outro.getVersao());
        }
        return this.getId().compareTo(outro.getId());
    }

}
