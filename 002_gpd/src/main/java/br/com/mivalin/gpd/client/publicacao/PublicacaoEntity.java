/*
 * Maps one row of the PUBLICACAO table to a JPA entity with a tag text, four numeric tag columns,
 * a status, a creation timestamp, an optional cancellation timestamp, and links to a system and to
 * the users involved. Apart from plain accessors it offers compareTo, which orders publications by
 * their system's cliente, sistema and tecnologia, then by tag, then by id. PublicacaoEntity_
 * mirrors these field names for Criteria queries, so a renamed field must be renamed there too.
 */
package br.com.mivalin.gpd.client.publicacao;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.StatusPublicacaoType;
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
@Table(name = "PUBLICACAO")
@SequenceGenerator(name = "PublicacaoIdSequence", sequenceName = "SEQ_PUBLICACAO_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class PublicacaoEntity extends CrudEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PublicacaoIdSequence")
    private Long id;

    private String tag;

    @Temporal(TemporalType.TIMESTAMP)
    private Date data;

    @Column(name = "data_cancelamento")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCancelamento;

    /**
     * The enum is stored by constant name rather than ordinal, so reordering the constants does no
     * harm. Renaming one leaves older rows holding a name that no longer maps to any constant.
     */
    @Enumerated(EnumType.STRING)
    private StatusPublicacaoType status;

    @Column(name = "tag_versao1")
    private Long tagVersao1;

    @Column(name = "tag_versao2")
    private Long tagVersao2;

    @Column(name = "tag_versao3")
    private Long tagVersao3;

    @Column(name = "tag_versao4")
    private Long tagVersao4;

    /**
     * The join column is named aplicacao_id even though the field points to SistemaEntity.
     * compareTo reads cliente, sistema and tecnologia through this link.
     */
    @OneToOne
    @JoinColumn(name = "aplicacao_id")
    private SistemaEntity sistemaEntity;

    @OneToOne
    @JoinColumn(name = "usuario_id")
    private UsuarioEntity usuarioEntity;

    @OneToOne
    @JoinColumn(name = "usuario_cancelamento_id")
    private UsuarioEntity usuarioCancelamentoEntity;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public StatusPublicacaoType getStatus() {
        return status;
    }

    public void setStatus(StatusPublicacaoType status) {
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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Long getTagVersao1() {
        return tagVersao1;
    }

    public void setTagVersao1(Long tagVersao1) {
        this.tagVersao1 = tagVersao1;
    }

    public Long getTagVersao2() {
        return tagVersao2;
    }

    public void setTagVersao2(Long tagVersao2) {
        this.tagVersao2 = tagVersao2;
    }

    public Long getTagVersao3() {
        return tagVersao3;
    }

    public void setTagVersao3(Long tagVersao3) {
        this.tagVersao3 = tagVersao3;
    }

    public Long getTagVersao4() {
        return tagVersao4;
    }

    public void setTagVersao4(Long tagVersao4) {
        this.tagVersao4 = tagVersao4;
    }

    public Date getDataCancelamento() {
        return dataCancelamento;
    }

    public void setDataCancelamento(Date dataCancelamento) {
        this.dataCancelamento = dataCancelamento;
    }

    public UsuarioEntity getUsuarioCancelamentoEntity() {
        return usuarioCancelamentoEntity;
    }

    public void setUsuarioCancelamentoEntity(UsuarioEntity usuarioCancelamentoEntity) {
        this.usuarioCancelamentoEntity = usuarioCancelamentoEntity;
    }

    /**
     * Steps through cliente, sistema and tecnologia of the two systems and returns the first
     * non-zero result. Those three steps are skipped when either side has no system, and each step
     * needs the compared values to be non-null. Tags are then compared as plain text when both are
     * present, so "1.10" sorts before "1.9" because '1' precedes '9' at the third character.
     * tagVersao1 to tagVersao4 play no part.
     */
    public int compareTo(PublicacaoEntity outro) {
        if (getSistemaEntity() != null && outro.getSistemaEntity() != null &&
                getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0) {
            return getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());
        }
        if (getSistemaEntity() != null && outro.getSistemaEntity() != null &&
                getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0) {
            return getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());
        }
        if (getSistemaEntity() != null && outro.getSistemaEntity() != null &&
                getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0) {
            return getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());
        }
        // If only one side has a tag, tag presence does not decide the order; it falls through to
        // the id comparison, which needs both ids set.
        if (getTag() != null && outro.getTag() != null && getTag().compareTo(outro.getTag()) != 0) {
            return getTag().compareTo(outro.getTag());
        }
        return getId().compareTo(outro.getId());
    }
}
