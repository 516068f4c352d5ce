/*
 * Maps a packaging record: a version of an application made by a user, with a request number,
 * acceptance and commit flags, and start and end timestamps. EmpacotamentoConflitoManager copies
 * the application, user and version of this record into a conflict row. compareTo orders records
 * by application, version, request number and then id. toString builds a one-line description that
 * shows the request number only while the record is not committed.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.annotation.JArchConfiguration;
import br.com.jarch.crud.entity.CrudEntity;
import br.com.jarch.jpa.converter.br.BooleanSNJpaConverter;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Convert;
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
 * Ids come from SEQ_EMPACOTAMENTO_ID one value per insert, because allocationSize is 1.
 */
@Entity
@Table(name = "EMPACOTAMENTO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false, generateDataDetail =  false, generateSearch = false)
@SequenceGenerator(
    name = "EmpacotamentoIdSequence",
    sequenceName = "SEQ_EMPACOTAMENTO_ID",
    allocationSize = 1)
public class EmpacotamentoEntity extends CrudEntity implements Serializable {

  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EmpacotamentoIdSequence")
  private Long id;
  private String versao;

  @Column(name = "numero_solicitacao")
  private Long numeroSol;

  /**
   * Held as a Java boolean but stored in a char(1) column, with BooleanSNJpaConverter converting
   * the value on every read and write.
   */
  @Column(columnDefinition = "char(1)", length = 1)
  @Convert(converter = BooleanSNJpaConverter.class)
  private boolean aceite;

  @Column(columnDefinition = "char(1)", length = 1)
  @Convert(converter = BooleanSNJpaConverter.class)
  private boolean commit;

  @Temporal(TemporalType.TIMESTAMP)
  private Date inicio;

  @Temporal(TemporalType.TIMESTAMP)
  private Date fim;

  /**
   * Both join columns are declared not-null, so a stored record must have an application and a
   * user.
   */
  @OneToOne
  @JoinColumn(name = "aplicacao_id", nullable = false)
  private AplicacaoEntity aplicacaoEntity;

  @OneToOne
  @JoinColumn(name = "usuario_id", nullable = false)
  private UsuarioEntity usuarioEntity;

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

  public Date getInicio() {
    return this.inicio;
  }

  public void setInicio(Date inicio) {
    this.inicio = inicio;
  }

  public Date getFim() {
    return this.fim;
  }

  public void setFim(Date fim) {
    this.fim = fim;
  }

  public boolean getAceite() {
    return this.aceite;
  }

  public void setAceite(boolean aceite) {
    this.aceite = aceite;
  }

  public boolean getCommit() {
    return this.commit;
  }

  public void setCommit(boolean commit) {
    this.commit = commit;
  }

  public Long getNumeroSol() {
    return this.numeroSol;
  }

  public void setNumeroSol(Long numeroSol) {
    this.numeroSol = numeroSol;
  }

  /**
   * Uses the same key order as the conflict entity's compareTo, with the request number added
   * before the id. The application keys are skipped when either side has no application, and the
   * version is skipped when either version is null.
   */
  public int compareTo(final EmpacotamentoEntity outro) {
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
    // Request numbers compare as numeric values after unboxing: with equal application and
    // version, 5 against 12 gives -1 and 12 against 5 gives 1. If either number is null, or the
    // two are equal, the id decides.
    if (this.getNumeroSol() != null
        && outro.getNumeroSol() != null
        && this.getNumeroSol() < outro.getNumeroSol())
      return -1;
    if (this.getNumeroSol() != null
        && outro.getNumeroSol() != null
        && this.getNumeroSol() > outro.getNumeroSol())
      return 1;

    return this.getId().compareTo(outro.getId());
  }

  @Override
  public String toString() {
    // The text starts empty, so without an application it begins with a space, for example "
    // Versão: 2.0 SOL: 7".
    String print = "";
    if (this.aplicacaoEntity != null) {
      print += "Cliente: " + this.aplicacaoEntity.getCliente();
      print += " Produto: " + this.aplicacaoEntity.getSistema();
      print += " Tecnologia: " + this.aplicacaoEntity.getTecnologia().name();
    }
    print += " Versão: " + this.versao;
    // The request number appears only for uncommitted records, and a committed record prints no
    // SOL part. A null version or number prints as "null" through string concatenation.
    if (!this.commit) {
      print += " SOL: " + this.numeroSol;
    }
    return print;
  }
}
