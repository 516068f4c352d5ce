/*
 * JPA entity for one version conflict in table TB_VERSIONAMENTOCONFLITO, linking an application
 * and a user to a version string and the moment it was recorded. Its compareTo sorts conflicts by
 * the application's client, system and technology, then by version, then by id.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.annotation.JArchConfiguration;
import br.com.jarch.crud.entity.CrudEntity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "TB_VERSIONAMENTOCONFLITO")
@JArchConfiguration(
        ignorePatternsObjetcsDataBase = true
)
@SequenceGenerator(allocationSize = 1, name = "VersionamentoConflitoIdSequence", sequenceName = "SEQ_VERSIONAMENTO_CON_ID")
public class VersionamentoConflitoEntity extends CrudEntity implements Serializable {

    /**
     * Ids come from SEQ_VERSIONAMENTO_CON_ID with allocationSize 1, so each insert takes one
     * sequence value and the database sequence must step by one.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VersionamentoConflitoIdSequence")
    @Column(name = "id_versionamentoconflito")
    private Long id;

    /**
     * Application and user are joined through id_aplicacao and id_usuario, so the foreign keys
     * live on this table.
     */
    @OneToOne
    @JoinColumn(name="id_aplicacao")
    private AplicacaoEntity aplicacaoEntity;

    @OneToOne
    @JoinColumn(name="id_usuario")
    private UsuarioEntity usuarioEntity;

    @Column(name = "nr_versao")
    private String versao;

    /**
     * TIMESTAMP keeps the time of day as well as the date of the conflict.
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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    /**
     * Each step applies only when both sides have the field and the values differ, and the
     * application's client, system and technology must then be non-null. Versions compare as text,
     * so "1.10" sorts before "1.9" because '1' precedes '9' at the third character.
     */
    public int compareTo(VersionamentoConflitoEntity outro) {
        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente()) != 0) {
            return this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente());
        }

        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema()) != 0) {
            return this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema());
        }

        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia()) != 0) {
            return this.getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia());
        }

        if (this.getVersao() != null && outro.getVersao() != null && this.getVersao().compareTo(outro.getVersao()) != 0) {
            return this.getVersao().compareTo(outro.getVersao());
        }

        // Final tie-break on id, which throws NullPointerException for an unsaved record whose id
        // is still null.
        return this.getId().compareTo(outro.getId());
    }

}
