/*
 * Maps one row of the versioning log in table tb_logversionamento: when it happened, a message of
 * up to 200 characters, the user, and a link to either a development item or an acceptance. The
 * DAO builds new rows through the setters and reads users back through the getters. It uses only
 * one link per row, so queries on either link see disjoint sets of rows.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.aceite.AceiteEntity;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

/**
 * allocationSize 1 makes each insert draw its own value from SQ_IDLOGVERSIONAMENTO rather than a
 * preallocated block, so ids follow the sequence one by one.
 */
@Entity
@Table(name = "tb_logversionamento")
@SequenceGenerator(name = "LogVersionamentoIdSequence", sequenceName = "SQ_IDLOGVERSIONAMENTO", allocationSize = 1)
@JArchConfiguration(
        generateFilterSelection = false
)
public class LogVersionamentoEntity extends CrudEntity implements Serializable {

    /**
     * Null on a new row until persisting assigns it from the sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LogVersionamentoIdSequence")
    @Column(name = "id_logversionamento")
    private Long id;

    /**
     * TIMESTAMP keeps both the date and the time of day, so log rows from the same day can still
     * be told apart by time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "dt_log")
    private Date data;

    /**
     * Mapped many-to-one, since several log rows refer to the same acceptance; the DAO writes only
     * one of the two links per row.
     */
    @ManyToOne
    @JoinColumn(name = "id_aceite")
    private AceiteEntity aceiteEntity;

    /**
     * Filled only on rows written for a single development; on package rows it stays null, which
     * keeps them out of the development query.
     */
    @OneToOne
    @JoinColumn(name = "id_desenvolvimento")
    private DesenvolvimentoEntity desenvolvimentoEntity;

    /**
     * The column holds at most 200 characters, and messages passed to the DAO's inclui are stored
     * here as given.
     */
    @Column(name = "gn_mensagem",length = 200)
    private String mensagem;

    /**
     * The user whose login was given to inclui; the DAO's retornaUsuario methods read it back to
     * attribute follow-up messages.
     */
    @OneToOne
    @JoinColumn(name = "id_usuario")
    private UsuarioEntity usuarioEntity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public AceiteEntity getAceiteEntity() {
        return aceiteEntity;
    }

    public void setAceiteEntity(AceiteEntity aceiteEntity) {
        this.aceiteEntity = aceiteEntity;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public UsuarioEntity getUsuarioEntity() {
        return usuarioEntity;
    }

    public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
        this.usuarioEntity = usuarioEntity;
    }

    public DesenvolvimentoEntity getDesenvolvimentoEntity() {
        return desenvolvimentoEntity;
    }

    public void setDesenvolvimentoEntity(DesenvolvimentoEntity desenvolvimentoEntity) {
        this.desenvolvimentoEntity = desenvolvimentoEntity;
    }
}
