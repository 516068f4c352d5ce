/*
 * Maps one row of VERSIONAMENTO, a record of one system's version or numeroSol with start and end
 * times, status, user and tag. The tag is also kept as four numeric columns, so queries and
 * compareTo can order releases by number instead of by text. compareTo orders records by the
 * system's client, name and technology, then by tag parts, tag text, versao, numeroSol and id.
 * toString gives a readable label built from the system and version fields.
 */
package br.com.mivalin.gpd.client.versionamento;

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
@Table(name = "VERSIONAMENTO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false, generateDataDetail = false)
@SequenceGenerator(name = "VersionamentoIdSequence", sequenceName = "SEQ_VERSIONAMENTO_ID", allocationSize = 1)
public class VersionamentoEntity extends CrudEntity implements Serializable {

    /**
     * A sequence with allocationSize 1 takes one value per insert. The DAO treats the highest id
     * of a system as its latest record.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VersionamentoIdSequence")
    private Long id;

    private String versao;

    private String tag;

    /**
     * Stored in the branch column, and toString labels it BRANCH.
     */
    @Column(name = "branch")
    private String numeroSol;

    @Temporal(TemporalType.TIMESTAMP)
    private Date inicio;

    /**
     * Null while the record is open; the DAO's open-record queries filter on this field.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date fim;

    /**
     * Stored as the constant's name, so renaming a StatusType constant stops it matching rows
     * already saved.
     */
    @Enumerated(value = EnumType.STRING)
    private StatusType status;

    /**
     * Numeric parts of tag, filled by the DAO's split. They stay null until a tag has been split,
     * which ajustaTags fills in afterwards.
     */
    @Column(name = "tag_versao1")
    private Long tagVersao1;

    @Column(name = "tag_versao2")
    private Long tagVersao2;

    @Column(name = "tag_versao3")
    private Long tagVersao3;

    @Column(name = "tag_versao4")
    private Long tagVersao4;

    /**
     * Joined through aplicacao_id; compareTo and toString read its client, system and technology.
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public int compareTo(VersionamentoEntity outro) {
        if (getSistemaEntity() != null && outro.getSistemaEntity() != null && getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0) {
            return getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());
        }
        if (getSistemaEntity() != null && outro.getSistemaEntity() != null && getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0) {
            return getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());
        }
        if (getSistemaEntity() != null && outro.getSistemaEntity() != null && getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0) {
            return getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());
        }
        if (getTag() != null && outro.getTag() != null) {
            int comparacao = compararParteTag(getTagVersao1(), outro.getTagVersao1());
            if (comparacao == 0) {
                comparacao = compararParteTag(getTagVersao2(), outro.getTagVersao2());
            }
            if (comparacao == 0) {
                comparacao = compararParteTag(getTagVersao3(), outro.getTagVersao3());
            }
            if (comparacao == 0) {
                comparacao = compararParteTag(getTagVersao4(), outro.getTagVersao4());
            }
            if (comparacao != 0) {
                return comparacao;
            }
            // Equal tags fall through to the version, SOL number and id.
            if (getTag().compareTo(outro.getTag()) != 0) {
                return getTag().compareTo(outro.getTag());
            }
        }
        if (getVersao() != null && outro.getVersao() != null && getVersao().compareTo(outro.getVersao()) != 0) {
            return getVersao().compareTo(outro.getVersao());
        }
        if (getNumeroSol() != null && outro.getNumeroSol() != null) {
            return getNumeroSol().compareTo(outro.getNumeroSol());
        }
        return getId().compareTo(outro.getId());
    }

    /**
     * A missing part counts as equal, so records whose tags were never split fall through to
     * comparing the tag text.
     */
    private static int compararParteTag(Long parte, Long outraParte) {
        if (parte == null || outraParte == null) {
            return 0;
        }
        return parte.compareTo(outraParte);
    }

    /**
     * Shows client, system, technology, version and branch only; tag and id are left out, and the
     * text starts with a space when there is no system.
     */
    @Override
    public String toString() {
        String print = "";
        if (sistemaEntity != null) {
            print += "Cliente: " + sistemaEntity.getCliente();
            print += " Produto: " + sistemaEntity.getSistema();
            print += " Tecnologia: " + sistemaEntity.getTecnologia();
        }
        if (versao != null) {
            print += " Vers\u00e3o: " + versao;
        }
        if (numeroSol != null) {
            print += " BRANCH: " + numeroSol;
        }
        return print;
    }

}
