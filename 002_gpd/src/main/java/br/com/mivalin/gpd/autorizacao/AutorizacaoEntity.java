/*
 * Stores one authorization record in the AUTORIZACAO table. Each record links an application and
 * the authorizing user to either a version string or a request number. AutorizacaoManager fills
 * and saves these rows, then looks them up by application together with versao or numeroSol.
 */
package br.com.mivalin.gpd.autorizacao;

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

/**
 * allocationSize 1 means each new id takes one call to SEQ_AUTORIZACAO_ID, with no block of values
 * reserved in memory.
 */
@Entity
@Table(name = "AUTORIZACAO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "AutorizacaoIdSequence", sequenceName = "SEQ_AUTORIZACAO_ID", allocationSize = 1)
public class AutorizacaoEntity extends CrudEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AutorizacaoIdSequence")
    private Long id;

    /**
     * Package version. AutorizacaoManager.autorizacao fills it only when the form carries a
     * non-empty version; otherwise it sets numeroSol instead.
     */
    private String versao;

    /**
     * Request number, stored in numero_solicitacao. It is the lookup key whenever versao is null
     * or empty.
     */
    @Column(name = "numero_solicitacao")
    private Long numeroSol;

    /**
     * Creation time. It is set only on the insert path of AutorizacaoManager.autorizacao, and
     * TIMESTAMP keeps the time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date data;

    /**
     * Authorization time supplied by the caller. Every call to AutorizacaoManager.autorizacao
     * rewrites it, whether that call inserts or updates.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date autorizacao;

    /**
     * Link through aplicacao_id. The searches compare its cliente, sistema, tecnologia and id.
     */
    @OneToOne
    @JoinColumn(name = "aplicacao_id")
    private AplicacaoEntity aplicacaoEntity;

    /**
     * User found by login. It is replaced on each authorization, so it holds whoever authorized
     * last.
     */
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

    public Long getNumeroSol() {
        return numeroSol;
    }

    public void setNumeroSol(Long numeroSol) {
        this.numeroSol = numeroSol;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Date getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(Date autorizacao) {
        this.autorizacao = autorizacao;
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
}
