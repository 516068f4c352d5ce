/*
 * Persistent kanban configuration row in tb_kanban. It holds a name, a token, and three parallel
 * groups of settings named homologacao, versionamento and publicacao. Each group has a Raia code
 * and three Cor values, CorInicial, CorSucesso and CorFalha. Every field is a plain String exposed
 * by a getter and setter with no validation, so any value, null included, reaches the database as
 * given.
 */
package br.com.mivalin.gpd.kanban;

import br.com.jarch.annotation.JArchConfiguration;
import br.com.jarch.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "tb_kanban")
@JArchConfiguration(generateFilterSelection = false)
@SequenceGenerator(name = "KanbanIdSequence", sequenceName = "sq_idkanban", allocationSize = 1)
public class KanbanEntity extends CrudEntity {

  /**
   * Primary key, filled from KanbanIdSequence when a new entity is persisted.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KanbanIdSequence")
  @Column(name = "id_kanban")
  private Long id;
  
  /**
   * No column here declares a length, so the JPA default of 255 characters applies when the schema
   * is generated from these mappings.
   */
  @Column(name = "nm_kanban")
  private String nome;
  
  @Column(name = "cd_token")
  private String token;

  /**
   * Homologacao group: a cd_ column for the Raia and nm_ columns for the three Cor states. The
   * versionamento and publicacao groups below repeat this layout, so a new group should follow the
   * same four-field pattern and column naming.
   */
  @Column(name = "cd_homologacaoraia")
  private String homologacaoRaia;

  @Column(name = "nm_homologacaocorinicial")
  private String homologacaoCorInicial;

  @Column(name = "nm_homologacaocorsucesso")
  private String homologacaoCorSucesso;

  @Column(name = "nm_homologacaocorfalha")
  private String homologacaoCorFalha;
  
  /**
   * Versionamento group, same shape as homologacao: Raia plus CorInicial, CorSucesso and CorFalha.
   */
  @Column(name = "cd_versionamentoraia")
  private String versionamentoRaia;

  @Column(name = "nm_versionamentocorinicial")
  private String versionamentoCorInicial;

  @Column(name = "nm_versionamentocorsucesso")
  private String versionamentoCorSucesso;

  @Column(name = "nm_versionamentocorfalha")
  private String versionamentoCorFalha;
  
  /**
   * Publicacao group, again Raia plus the three Cor fields, with columns prefixed cd_publicacao
   * and nm_publicacao.
   */
  @Column(name = "cd_publicacaoraia")
  private String publicacaoRaia;

  @Column(name = "nm_publicacaocorinicial")
  private String publicacaoCorInicial;

  @Column(name = "nm_publicacaocorsucesso")
  private String publicacaoCorSucesso;

  @Column(name = "nm_publicacaocorfalha")
  private String publicacaoCorFalha;

  /**
   * The accessors below only read and write fields, with no trimming or checks. Because the
   * mapping annotations sit on the fields, JPA uses field access and never calls these methods.
   */
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getHomologacaoRaia() {
    return homologacaoRaia;
  }

  public void setHomologacaoRaia(String homologacaoRaia) {
    this.homologacaoRaia = homologacaoRaia;
  }

  public String getHomologacaoCorInicial() {
    return homologacaoCorInicial;
  }

  public void setHomologacaoCorInicial(String homologacaoCorInicial) {
    this.homologacaoCorInicial = homologacaoCorInicial;
  }

  public String getHomologacaoCorSucesso() {
    return homologacaoCorSucesso;
  }

  public void setHomologacaoCorSucesso(String homologacaoCorSucesso) {
    this.homologacaoCorSucesso = homologacaoCorSucesso;
  }

  public String getHomologacaoCorFalha() {
    return homologacaoCorFalha;
  }

  public void setHomologacaoCorFalha(String homologacaoCorFalha) {
    this.homologacaoCorFalha = homologacaoCorFalha;
  }

  public String getVersionamentoRaia() {
    return versionamentoRaia;
  }

  public void setVersionamentoRaia(String versionamentoRaia) {
    this.versionamentoRaia = versionamentoRaia;
  }

  public String getVersionamentoCorInicial() {
    return versionamentoCorInicial;
  }

  public void setVersionamentoCorInicial(String versionamentoCorInicial) {
    this.versionamentoCorInicial = versionamentoCorInicial;
  }

  public String getVersionamentoCorSucesso() {
    return versionamentoCorSucesso;
  }

  public void setVersionamentoCorSucesso(String versionamentoCorSucesso) {
    this.versionamentoCorSucesso = versionamentoCorSucesso;
  }

  public String getVersionamentoCorFalha() {
    return versionamentoCorFalha;
  }

  public void setVersionamentoCorFalha(String versionamentoCorFalha) {
    this.versionamentoCorFalha = versionamentoCorFalha;
  }

  public String getPublicacaoRaia() {
    return publicacaoRaia;
  }

  public void setPublicacaoRaia(String publicacaoRaia) {
    this.publicacaoRaia = publicacaoRaia;
  }
  
  public String getPublicacaoCorInicial() {
    return publicacaoCorInicial;
  }

  public void setPublicacaoCorInicial(String publicacaoCorInicial) {
    this.publicacaoCorInicial = publicacaoCorInicial;
  }
  
  public String getPublicacaoCorSucesso() {
    return publicacaoCorSucesso;
  }

  public void setPublicacaoCorSucesso(String publicacaoCorSucesso) {
    this.publicacaoCorSucesso = publicacaoCorSucesso;
  }

  public String getPublicacaoCorFalha() {
    return publicacaoCorFalha;
  }

  public void setPublicacaoCorFalha(String publicacaoCorFalha) {
    this.publicacaoCorFalha = publicacaoCorFalha;
  }

}
