/*
 * JPA entity for one versioning record in table VERSIONAMENTO. It holds an application and user, a
 * version and tag, a request number, start and end timestamps, a status and four numeric
 * tag_versao columns. compareTo orders records by the application's client, system and technology,
 * then by tag, version, request number and id. toString builds a one-line summary from the
 * application, version and request number.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.annotation.JArchConfiguration;
import br.com.jarch.crud.entity.CrudEntity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "VERSIONAMENTO")
@JArchConfiguration(
        ignorePatternsObjetcsDataBase = true,
        generateFilterSelection = false,
        generateDataDetail = false
)
@SequenceGenerator(allocationSize = 1, name = "VersionamentoIdSequence", sequenceName = "SEQ_VERSIONAMENTO_ID")
public class VersionamentoEntity extends CrudEntity implements Serializable {

    /**
     * Ids come from SEQ_VERSIONAMENTO_ID one value per insert, since allocationSize is 1.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VersionamentoIdSequence")
    private Long id;

    private String versao;

    private String tag;

    @Column(name = "numero_solicitacao")
    private Long numeroSol;

    /**
     * inicio and fim are TIMESTAMP columns and keep the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date inicio;

    @Temporal(TemporalType.TIMESTAMP)
    private Date fim;

    /**
     * Stored by constant name, so renaming a StatusType constant leaves existing rows no longer
     * matching any constant, while reordering the constants has no effect.
     */
    @Enumerated(EnumType.STRING)
    private StatusType status;

    /**
     * The four tag_versao columns hold Long values, so unlike the text tag they compare
     * numerically: 10 is greater than 9, whereas "1.10" sorts before "1.9".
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
     * Application and user are joined through aplicacao_id and usuario_id on this table.
     */
    @OneToOne
    @JoinColumn(name = "aplicacao_id")
    private AplicacaoEntity aplicacaoEntity;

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

    public Long getNumeroSol() {
        return numeroSol;
    }

    public void setNumeroSol(Long numeroSol) {
        this.numeroSol = numeroSol;
    }

    public AplicacaoEntity getAplicacaoEntity() {
        return aplicacaoEntity;
    }

    public void setAplicacaoEntity(AplicacaoEntity aplicacaoEntity) {
        this.aplicacaoEntity = aplicacaoEntity;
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

    /**
     * Application fields decide first, each only when both records have an application and the
     * values differ. Client, system and technology must then be non-null.
     */
    public int compareTo(VersionamentoEntity outro) {
        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente()) != 0) {
            return this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente());
        }

        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema()) != 0) {
            return this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema());
        }

        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia()) != 0) {
            return this.getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia());
        }

        // Tag decides the order only when both tags are present and differ; otherwise version,
        // request number and id are consulted. The same holds for the version check below.
        if (this.getTag() != null && outro.getTag() != null && this.getTag().compareTo(outro.getTag()) != 0) {
            return this.getTag().compareTo(outro.getTag());
        }

        if (this.getVersao() != null && outro.getVersao() != null && this.getVersao().compareTo(outro.getVersao()) != 0) {
            return this.getVersao().compareTo(outro.getVersao());
        }

        // Both request numbers are unboxed for the < and > tests, which is why both null checks
        // come first. For example, 5 against 12 gives -1 and 12 against 5 gives 1.
        if (getNumeroSol() != null && outro.getNumeroSol() != null && this.getNumeroSol() < outro.getNumeroSol()) {
            return -1;
        }

        if (getNumeroSol() != null && outro.getNumeroSol() != null && this.getNumeroSol() > outro.getNumeroSol()) {
            return 1;
        }

        // Reached only when tag and version are missing on a side or equal and the request numbers
        // do not differ; a null id here throws NullPointerException.
        return this.getId().compareTo(outro.getId());
    }

    @Override
    public String toString() {
        // Parts are appended only when present. A record without an application starts with a
        // space, such as " Versão: 2.1", and one with nothing set prints an empty string.
        String print = "";
        if (aplicacaoEntity != null) {
            print += "Cliente: " + aplicacaoEntity.getCliente();
            print += " Produto: " + aplicacaoEntity.getSistema();
            // Technology is read through name(), so it must be non-null whenever the application
            // is set.
            print += " Tecnologia: " + aplicacaoEntity.getTecnologia().name();
        }
        if (versao != null) {
            print += " Versão: " + versao;
        }
        // A request number of 0 is treated like null and left out, so numeroSol 0 with versao
        // "2.1" prints no SOL part.
        if (numeroSol != null && numeroSol != 0) {
            print += " SOL: " + numeroSol;
        }
        return print;
    }

}
