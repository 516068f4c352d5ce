/*
 * Maps a version-conflict record to table TB_VERSIONAMENTOCONFLITO, linking a SistemaEntity and a
 * UsuarioEntity with a version string and a timestamp. Ids come from sequence
 * SEQ_VERSIONAMENTO_CON_ID, and the other fields are set through plain accessors. compareTo orders
 * records by the linked system's data, then by version, then by id.
 */
package br.com.mivalin.gpd.client.versionamento;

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

@Entity
@Table(name = "TB_VERSIONAMENTOCONFLITO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true)
@SequenceGenerator(name = "VersionamentoConflitoIdSequence", sequenceName = "SEQ_VERSIONAMENTO_CON_ID", allocationSize = 1)
public class VersionamentoConflitoEntity extends CrudEntity implements Serializable {
    /**
     * The persistence provider fills this from the sequence on insert. With allocationSize 1, each
     * new row draws exactly one sequence value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VersionamentoConflitoIdSequence")
    @Column(name = "id_versionamentoconflito")
    private Long id;

    /**
     * The foreign key column is id_aplicacao, although the field holds a SistemaEntity.
     */
    @OneToOne
    @JoinColumn(name = "id_aplicacao")
    private SistemaEntity sistemaEntity;

    @OneToOne
    @JoinColumn(name = "id_usuario")
    private UsuarioEntity usuarioEntity;

    @Column(name = "nr_versao")
    private String versao;

    /**
     * TIMESTAMP stores both the date and the time of day.
     */
    @Column(name = "dt_conflito")
    @Temporal(TemporalType.TIMESTAMP)
    private Date data;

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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    /**
     * Compares the linked system's getCliente, then getSistema, then getTecnologia, but only when
     * both sides have a SistemaEntity. Next it compares versao when both are non-null, and
     * otherwise falls back to id. Versions compare as text, so "1.10" sorts before "1.9" because
     * '1' precedes '9' at the third character. If either side lacks a SistemaEntity, the first
     * three tests are skipped.
     */
    public int compareTo(VersionamentoConflitoEntity outro) {
        if (getSistemaEntity() != null && outro.getSistemaEntity() != null && getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0)
            return getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());
        else if (getSistemaEntity() != null && outro.getSistemaEntity() != null && getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0)
            return getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());
        else if (getSistemaEntity() != null && outro.getSistemaEntity() != null && getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0)
            return getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());
        else if (getVersao() != null && outro.getVersao() != null && getVersao().compareTo(outro.getVersao()) != 0)
            return getVersao().compareTo(outro.getVersao());
        else
            return getId().compareTo(outro.getId());
    }
}
