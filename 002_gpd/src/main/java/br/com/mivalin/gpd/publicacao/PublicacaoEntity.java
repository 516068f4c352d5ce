/*
 * JPA entity for one publication of an application tag, recording who published it and when, and
 * who cancelled it and when. The dotted tag is also kept split into four numeric columns, filled
 * by the manager, which can be compared as numbers rather than text. compareTo orders publications
 * by application, then tag, then id.
 */
package br.com.mivalin.gpd.publicacao;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.type.StatusPublicacaoType;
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
@Table(name = "PUBLICACAO")
@SequenceGenerator(name = "PublicacaoIdSequence", sequenceName = "SEQ_PUBLICACAO_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase=true,generateFilterSelection=false)
public class PublicacaoEntity extends CrudEntity implements Serializable {

	/**
	 * Primary key from SEQ_PUBLICACAO_ID; allocationSize 1 makes each insert take the next
	 * sequence value with no block held in memory.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PublicacaoIdSequence")
	private Long id;

    private String tag;

    /**
     * Moment of publication; listaVersaoServidor leaves out rows where it is null.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date data;

    /**
     * Set only on cancellation, together with usuarioCancelamentoEntity and status CANCELADO.
     */
    @Column(name = "data_cancelamento")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCancelamento;

    /**
     * Stored as the constant name, so renaming a constant leaves existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    private StatusPublicacaoType status;

    /**
     * First of the four numeric parts of tag; all four stay null while the tag was never split or
     * was skipped (null, empty or containing antigo).
     */
    @Column(name = "tag_versao1")
    private Long tagVersao1;

    @Column(name = "tag_versao2")
    private Long tagVersao2;

    @Column(name = "tag_versao3")
    private Long tagVersao3;

    @Column(name = "tag_versao4")
    private Long tagVersao4;

    @OneToOne
    @JoinColumn(name = "aplicacao_id")
    private AplicacaoEntity aplicacaoEntity;

    /**
     * Publisher; listaVersaoServidor fetch-joins it, so rows without one are left out there.
     */
    @OneToOne
    @JoinColumn( name = "usuario_id" )
    private UsuarioEntity usuarioEntity;

    @OneToOne
    @JoinColumn( name = "usuario_cancelamento_id" )
    private UsuarioEntity usuarioCancelamentoEntity;

    public Long getId() {
        return id;
    }

    public void setId( Long id ) {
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

    public int compareTo( final PublicacaoEntity outro ) {
        if ( getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null &&
             getAplicacaoEntity().getCliente().compareTo( outro.getAplicacaoEntity().getCliente() ) != 0 ) {
            return getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente());
        }

        if ( getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null &&
                getAplicacaoEntity().getSistema().compareTo( outro.getAplicacaoEntity().getSistema() ) != 0 ) {
            return getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema());
        }

        if ( getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null &&
                getAplicacaoEntity().getTecnologia().compareTo( outro.getAplicacaoEntity().getTecnologia() ) != 0 ) {
            return getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia());
        }

        if ( getTag() != null && outro.getTag() != null && getTag().compareTo( outro.getTag() ) != 0 ) {
            return getTag().compareTo( outro.getTag() );
        }

        // Final tie-breaker, so distinct rows compare equal only when they share an id; both ids
        // must be set.
        return getId().compareTo( outro.getId() );
    }

}
