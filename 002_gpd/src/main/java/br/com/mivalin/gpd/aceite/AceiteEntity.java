/*
 * JPA entity for table ACEITE, recording one block of an aplicacao in an ambiente by a user. The
 * block is tied to a solicitation number or to a version. status, inicio and fim hold its
 * lifecycle: fim stays null while the block is open. compareTo defines the ordering used when
 * blocks are gathered into sorted collections.
 */
package br.com.mivalin.gpd.aceite;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.type.AmbienteType;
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
@Table(name = "ACEITE")
@JArchConfiguration(
    ignorePatternsObjetcsDataBase = true,
    generateFilterSelection = false
)
public class AceiteEntity extends CrudEntity implements Serializable {

  /**
   * The id comes from sequence SEQ_ACEITE_ID with allocationSize 1, so each insert takes the next
   * sequence value without preallocating ids.
   */
  @SequenceGenerator(name="AceiteIdSequence",sequenceName="SEQ_ACEITE_ID", allocationSize=1)
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator ="AceiteIdSequence" )
  private Long id;

  /**
   * Filled only for blocks opened from an empacotamento; null for those opened from a
   * desenvolvimento.
   */
  private String versao;

  /**
   * Solicitation number, filled only for blocks opened from a desenvolvimento.
   */
  @Column(name = "numero_solicitacao")
  private Long numeroSol;

  @Temporal(TemporalType.TIMESTAMP)
  private Date inicio;

  /**
   * Null while the block is open; the DAO queries treat fim IS NULL as "still blocked".
   */
  @Temporal(TemporalType.TIMESTAMP)
  private Date fim;

  /**
   * Stored as the enum constant name, so renaming a StatusType constant would leave existing rows
   * unreadable.
   */
  @Enumerated(EnumType.STRING)
  private StatusType status;

  @Enumerated(EnumType.STRING)
  private AmbienteType ambiente;

  /**
   * The aplicacao supplies cliente, sistema, tecnologia and servidorAceite, which the DAO queries
   * filter on.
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

  public AmbienteType getAmbiente() {
    return ambiente;
  }

  public void setAmbiente(AmbienteType ambiente) {
    this.ambiente = ambiente;
  }

  /**
   * Orders by aplicacao cliente, then sistema, then tecnologia, but only while both sides have an
   * aplicacao. Next comes versao when both are non-null, and that result stands even when it is 0.
   * Otherwise it uses numeroSol (for example 5 against 7 gives -1) and finally id. getId() is
   * called without a null check.
   */
  public int compareTo(AceiteEntity outro) {
    if (getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
        && getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente()) != 0) {
      return getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente());
    } else if (getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
        && getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema()) != 0) {
      return getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema());
    } else if (getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
        && getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia()) != 0) {
      return getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia());
    } else if (getVersao() != null && outro.getVersao() != null) {
      return getVersao().compareTo(outro.getVersao());
    } else if (getNumeroSol() != null && outro.getNumeroSol() != null && getNumeroSol() < outro.getNumeroSol()) {
      return -1;
    } else if (getNumeroSol() != null && outro.getNumeroSol() != null && getNumeroSol() > outro.getNumeroSol()) {
      return 1;
    } else {
      return getId().compareTo(outro.getId());
    }
  }

}
