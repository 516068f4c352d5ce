/*
 * Records a packaging conflict as its own database row: the application, the user, the version
 * string and the moment the conflict was logged. Rows are written by
 * EmpacotamentoConflitoManager.grava, which copies these values from a packaging record. compareTo
 * orders rows by application, then version, then id.
 */
package br.com.mivalin.gpd.empacotamento;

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
 * Each new id is taken from SEQ_EMPACOTAMENTO_CON_ID one value per insert, because allocationSize
 * is 1, so no block of ids is reserved in memory.
 */
@Entity
@Table(name = "TB_EMPACOTAMENTOCONFLITO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(
    name = "EmpacotamentoConflitoIdSequence",
    sequenceName = "SEQ_EMPACOTAMENTO_CON_ID",
    allocationSize = 1)
public class EmpacotamentoConflitoEntity extends CrudEntity implements Serializable {

  @Id
  @GeneratedValue(
      strategy = GenerationType.SEQUENCE,
      generator = "EmpacotamentoConflitoIdSequence")
  @Column(name = "id_empacotamentoconflito")
  private Long id;

  /**
   * These join columns carry no nullable=false, so a row may have no application; compareTo checks
   * for that before reading it.
   */
  @OneToOne
  @JoinColumn(name = "id_aplicacao")
  private AplicacaoEntity aplicacaoEntity;

  @OneToOne
  @JoinColumn(name = "id_usuario")
  private UsuarioEntity usuarioEntity;

  @Column(name = "nr_versao")
  private String versao;

  /**
   * Stored with both date and time; grava fills it with the current moment when the conflict row
   * is written.
   */
  @Column(name = "dt_conflito")
  @Temporal(TemporalType.TIMESTAMP)
  private Date data;

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getVersao() {
    return this.versao;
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
    return this.usuarioEntity;
  }

  public void setUsuarioEntity(final UsuarioEntity usuarioEntity) {
    this.usuarioEntity = usuarioEntity;
  }

  public Date getData() {
    return data;
  }

  public void setData(Date data) {
    this.data = data;
  }

  /**
   * Orders by the application's client, system and technology, then by version, then by id, and
   * the first key that differs decides. The application keys are skipped when either side has no
   * application, and the version is skipped when either version is null. Versions compare as text,
   * so "1.10" sorts before "1.9" because '1' comes before '9'.
   */
  public int compareTo(final EmpacotamentoConflitoEntity outro) {
    if (this.getAplicacaoEntity() != null
        && outro.getAplicacaoEntity() != null
        && this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente())
            != 0) return this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente());
    if (this.getAplicacaoEntity() != null
        && outro.getAplicacaoEntity() != null
        && this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema())
            != 0) return this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema());
    if (this.getAplicacaoEntity() != null
        && outro.getAplicacaoEntity() != null
        && this.getAplicacaoEntity()
                .getTecnologia()
                .compareTo(outro.getAplicacaoEntity().getTecnologia())
            != 0) return this.getAplicacaoEntity()
            .getTecnologia()
            .compareTo(outro.getAplicacaoEntity().getTecnologia());
    if (this.getVersao() != null
        && outro.getVersao() != null
        && this.getVersao().compareTo(outro.getVersao()) != 0)
      return this.getVersao().compareTo(outro.getVersao());
    // This is the final tiebreak when every earlier key is equal or skipped, so a result of 0 only
    // comes from equal ids.
    return this.getId().compareTo(outro.getId());
  }
}
