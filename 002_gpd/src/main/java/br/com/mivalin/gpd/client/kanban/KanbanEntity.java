/*
 * Maps one kanban row of table tb_kanban. Each row holds a name and a token, plus three parallel
 * groups of settings: homologacao, versionamento and publicacao. Each group is made of one Raia
 * code and three Cor values for the Inicial, Sucesso and Falha states. With @Id on a field, JPA
 * reads and writes the fields directly, and the getters and setters only expose them. The id comes
 * from a database sequence, and the rest of the CRUD behavior is inherited from CrudEntity.
 */
package br.com.mivalin.gpd.client.kanban;

import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

/**
 * The sequence generator uses allocationSize 1, so each insert takes exactly one value from
 * sq_idkanban and no block of ids is reserved ahead. If this size is changed, the increment of the
 * database sequence has to change to the same amount.
 */
@Entity
@Table(name = "tb_kanban")
@JArchConfiguration(generateFilterSelection = false)
@SequenceGenerator(allocationSize = 1, name = "KanbanIdSequence", sequenceName = "sq_idkanban")
public class KanbanEntity extends CrudEntity {

    /**
     * The primary key is assigned by the provider from KanbanIdSequence when a new entity is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KanbanIdSequence")
    @Column(name = "id_kanban")
    private Long id;

    /**
     * Shown as a data-table column under the label key label.nome, as declared in this package's
     * annotations.
     */
    @Column(name = "nm_kanban")
    private String nome;

    /**
     * Also listed as a data-table column, with the label key label.token, and stored as plain text
     * in cd_token.
     */
    @Column(name = "cd_token")
    private String token;

    /**
     * First of three groups that share one layout: a Raia code in a cd_ column, followed by
     * Inicial, Sucesso and Falha Cor values in nm_ columns. The versionamento and publicacao
     * groups repeat this layout. Any field added here also needs its attribute and its name
     * constant in KanbanEntity_.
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
     * Second group, with the same Raia and Cor layout as homologacao, mapped to the versionamento
     * columns.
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
     * Third group, with the same layout, mapped to the publicacao columns.
     */
    @Column(name = "cd_publicacaoraia")
    private String publicacaoRaia;

    @Column(name = "nm_publicacaocorinicial")
    private String publicacaoCorInicial;

    @Column(name = "nm_publicacaocorsucesso")
    private String publicacaoCorSucesso;

    @Column(name = "nm_publicacaocorfalha")
    private String publicacaoCorFalha;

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
