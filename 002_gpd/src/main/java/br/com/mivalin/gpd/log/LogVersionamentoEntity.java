/*
 * Persistent log entry in tb_logversionamento holding a timestamped message, the user it is
 * attributed to, and links to an aceite, a desenvolvimento, or both. ILogVersionamentoManager
 * declares writes and searches keyed by a desenvolvimento id, an aceite id, or both, matching the
 * two foreign keys here.
 */
package br.com.mivalin.gpd.log;

import br.com.mivalin.gpd.aceite.AceiteEntity;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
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
@Table(name = "tb_logversionamento")
@SequenceGenerator(name = "LogVersionamentoIdSequence", sequenceName = "SQ_IDLOGVERSIONAMENTO", allocationSize = 1)
@JArchConfiguration(generateFilterSelection = false)
public class LogVersionamentoEntity extends CrudEntity implements Serializable {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LogVersionamentoIdSequence")
  @Column(name = "id_logversionamento")
  private Long id;

  /**
   * Stored as TIMESTAMP, so the time of day is kept along with the date.
   */
  @Temporal(javax.persistence.TemporalType.TIMESTAMP)
  @Column(name = "dt_log")
  private Date data;

  /**
   * Foreign key id_aceite; pesquisaIdAceite and removeLogPacote in ILogVersionamentoManager take
   * this id.
   */
  @OneToOne
  @JoinColumn(name = "id_aceite")
  private AceiteEntity aceiteEntity;

  /**
   * Foreign key id_desenvolvimento; pesquisaIdDesenvolvimento and removeLogIndividual take this
   * id. The two links are separate columns, so one row can reference an aceite and a
   * desenvolvimento at once, as the five-argument inclui allows.
   */
  @OneToOne
  @JoinColumn(name = "id_desenvolvimento")
  private DesenvolvimentoEntity desenvolvimentoEntity;

  /**
   * Declared size 200, the same as the message column in LogPlanejamentoEntity.
   */
  @Column(name = "gn_mensagem", length = 200)
  private String mensagem;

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
