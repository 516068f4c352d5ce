/*
 * JPA entity for table tb_dadospublicacao that holds one row of server, path, port, artifact,
 * command, environment, location, module and contingency settings linked to a SistemaEntity. Its
 * id is drawn from the sequence sq_iddadospublicacao, and the three enum fields are stored by
 * constant name. Read-only helper getters return every option of each enum and null-safe
 * descriptions of the current values.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudEntity;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;

import java.util.Collection;

@Table(name = "tb_dadospublicacao")
@Entity(name = "dadosPublicacao")
@SequenceGenerator(name = "DadosPublicacaoIdSequence", sequenceName = "sq_iddadospublicacao", allocationSize = 1)
public class DadosPublicacaoEntity extends CrudEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO, generator = "DadosPublicacaoIdSequence")
  @Column(name = "id_dadospublicacao")
  private Long id;

  /**
   * Required link to the owning system through the column id_aplicacao; it is tagged with the
   * label key label.sistema for the required check.
   */
  @ManyToOne
  @JoinColumn(name = "id_aplicacao", nullable = false)
  @JArchValidRequired("label.sistema")
  private SistemaEntity sistema;

  @Column(name = "tp_local", nullable = false, length = 3)
  @JArchValidRequired("label.local")
  @Enumerated(EnumType.STRING)
  private LocalType local;

  /**
   * Stored by constant name, so PPR is written as PPR, not as its abbreviation PREPRD; every
   * AmbienteType name has three letters and fits.
   */
  @Column(name = "tp_ambiente", nullable = false, length = 3)
  @JArchValidRequired("label.ambiente")
  @Enumerated(EnumType.STRING)
  private AmbienteType ambiente;

  /**
   * Stored by constant name within 3 characters, like local and ambiente.
   */
  @Column(name = "tp_modulo", nullable = false, length = 3)
  @JArchValidRequired("label.modulo")
  @Enumerated(EnumType.STRING)
  private ModuloType modulo;

  @Column(name = "ds_artefato", nullable = false, length = 500)
  @JArchValidRequired("label.artefato")
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String artefato;

  @Column(name = "ds_ipservidor", nullable = false, length = 500)
  @JArchValidRequired("label.ipServidor")
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String ipServidor;

  @Column(name = "ds_pathservidor", nullable = false, length = 500)
  @JArchValidRequired("label.pathServidor")
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String pathServidor;

  /**
   * Unlike the fields above, this one has no required check, but its column is declared non-null,
   * so a value must still be set before saving.
   */
  @Column(name = "ds_comandoantescompilacao", nullable = false, length = 500)
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String comandoAntesCompilacao;

  @Column(name = "ds_comandoreiniciarservidor", nullable = false, length = 500)
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String comandoReiniciarServidor;

  /**
   * BooleanSNJpaConverter maps the Boolean onto the one-character column.
   */
  @Column(name = "sn_contingencia", nullable = false, length = 1)
  @Convert(converter = BooleanSNJpaConverter.class)
  @JArchValidRequired("label.contingencia")
  private Boolean contingencia;

  /**
   * No validation annotation here; only the non-null column constraint applies to the port.
   */
  @Column(name = "nr_porta", nullable = false)
  private Integer porta;

  @Column(name = "ds_no", nullable = false, length = 500)
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String no;

  /**
   * No-argument constructor that JPA uses to create instances when loading rows.
   */
  public DadosPublicacaoEntity() {
  }

  /**
   * Sets every column field except sistema, which still needs setSistema before persisting because
   * its join column is non-null.
   */
  public DadosPublicacaoEntity(Long id, LocalType local, AmbienteType ambiente, ModuloType modulo, String artefato,
			String ipServidor, String pathServidor, String comandoAntesCompilacao,
			String comandoReiniciarServidor, Boolean contingencia, Integer porta, String no) {
		this.id = id;
		this.local = local;
		this.ambiente = ambiente;
		this.modulo = modulo;
		this.artefato = artefato;
		this.ipServidor = ipServidor;
		this.pathServidor = pathServidor;
		this.comandoAntesCompilacao = comandoAntesCompilacao;
		this.comandoReiniciarServidor = comandoReiniciarServidor;
		this.contingencia = contingencia;
		this.porta = porta;
		this.no = no;
	}

	public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public SistemaEntity getSistema() {
    return sistema;
  }

  public void setSistema(SistemaEntity sistema) {
    this.sistema = sistema;
  }

  public LocalType getLocal() {
    return local;
  }

  public void setLocal(LocalType local) {
    this.local = local;
  }

  public AmbienteType getAmbiente() {
    return ambiente;
  }

  public void setAmbiente(AmbienteType ambiente) {
    this.ambiente = ambiente;
  }

  public ModuloType getModulo() {
    return modulo;
  }

  public void setModulo(ModuloType modulo) {
    this.modulo = modulo;
  }

  public String getArtefato() {
    return artefato;
  }

  public void setArtefato(String artefato) {
    this.artefato = artefato;
  }

  public String getIpServidor() {
    return ipServidor;
  }

  public void setIpServidor(String ipServidor) {
    this.ipServidor = ipServidor;
  }

  public String getPathServidor() {
    return pathServidor;
  }

  public void setPathServidor(String pathServidor) {
    this.pathServidor = pathServidor;
  }

  public String getComandoAntesCompilacao() {
    return comandoAntesCompilacao;
  }

  public void setComandoAntesCompilacao(String comandoAntesCompilacao) {
    this.comandoAntesCompilacao = comandoAntesCompilacao;
  }

  public String getComandoReiniciarServidor() {
    return comandoReiniciarServidor;
  }

  public void setComandoReiniciarServidor(String comandoReiniciarServidor) {
    this.comandoReiniciarServidor = comandoReiniciarServidor;
  }

  public Boolean getContingencia() {
    return contingencia;
  }

  public void setContingencia(Boolean contingencia) {
    this.contingencia = contingencia;
  }

  /**
   * Returns all LocalType constants on each call, whatever this row's value.
   */
  public Collection<LocalType> getLocals() {
    return LocalType.getCollection();
  }

  /**
   * Returns an empty string when no local is set, so callers need no null check.
   */
  public String getLocalDescription() {
    return local == null ? "" : local.getDescription();
  }

  public Collection<AmbienteType> getAmbientes() {
    return AmbienteType.getCollection();
  }

  /**
   * AmbienteType descriptions are fixed texts, for example Homologação for HML.
   */
  public String getAmbienteDescription() {
    return ambiente == null ? "" : ambiente.getDescription();
  }

  public Collection<ModuloType> getModulos() {
    return ModuloType.getCollection();
  }

  public String getModuloDescription() {
    return modulo == null ? "" : modulo.getDescription();
  }

	public Integer getPorta() {
		return porta;
	}

	public void setPorta(Integer porta) {
		this.porta = porta;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}
}
