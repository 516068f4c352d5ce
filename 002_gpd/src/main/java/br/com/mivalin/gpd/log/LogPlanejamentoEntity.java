/*
 * Persistent log entry in tb_logplanejamento linking a timestamped message to a planejamento and
 * to the user it is attributed to. LogPlanejamentoManager creates these rows, searches them by
 * planejamentoEntity.id and deletes them per planning item.
 */
package br.com.mivalin.gpd.log;

import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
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
@Table(name = "tb_logplanejamento")
@SequenceGenerator(name = "LogPlanejamentoIdSequence", sequenceName = "SQ_IDLOGPLANEJAMENTO", allocationSize = 1)
@JArchConfiguration(generateFilterSelection = false)
public class LogPlanejamentoEntity extends CrudEntity implements Serializable  {
    
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LogPlanejamentoIdSequence")
    @Column(name = "id_logplanejamento")
    private Long id;
    
    /**
     * TIMESTAMP keeps the time of day as well as the date, so entries from the same day can still
     * be told apart.
     */
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    @Column(name="dt_log")
    private Date data;
    
    /**
     * Foreign key id_planejamento. LogPlanejamentoManager filters on the path
     * planejamentoEntity.id through this field, so renaming it breaks those lookups.
     */
    @OneToOne
    @JoinColumn(name = "id_planejamento")
    private PlanejamentoEntity planejamentoEntity;
    
    /**
     * Length 200 is the declared column size for schema generation; the manager stores messages as
     * given.
     */
    @Column(name = "gn_mensagem", length = 200)    
    private String mensagem;
    
    /**
     * Foreign key id_usuario. retornaUsuario reads it back so that later entries can be attributed
     * to the same user.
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

    public PlanejamentoEntity getPlanejamentoEntity() {
      return planejamentoEntity;
    }

    public void setPlanejamentoEntity(PlanejamentoEntity planejamentoEntity) {
      this.planejamentoEntity = planejamentoEntity;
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

}
