/*
 * JPA entity for a managed application. It holds the name, client and technology, the server of
 * each delivery stage, the production publishing settings, a four-part version tag, and its
 * environments and publication records. Annotations on the fields give JPA field access and feed
 * JArch validation, ordering and lookup. Publication records are owned through cascade and orphan
 * removal, while environments are only linked through a join table.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.mivalin.gpd.client.ambiente.AmbienteEntity;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudEntity;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.OneToMany;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Rows live in APLICACAO; JArch sorts listings by sistema and builds lookups with id as the code
 * and sistema as the text.
 */
@Entity
@Table(name = "APLICACAO")
@JArchOrderBy(fields = {@JArchOrderByField(value = "sistema")})
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "AplicacaoIdSequence", sequenceName = "SEQ_APLICACAO_ID", allocationSize = 1)
@JArchLookup(codeAttribute = "id", descriptionAttribute = "sistema")
public class SistemaEntity extends CrudEntity implements Serializable {

    // Filled from SEQ_APLICACAO_ID on persist; allocationSize 1 means one sequence call per
    // insert, with no block of ids reserved in memory.
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AplicacaoIdSequence")
    private Long id;

    // Required name, which is also the sort key, the lookup text and the toString result.
    @JArchValidRequired("label.sistema")
    @Column(nullable = false)
    private String sistema;

    // Kept as a plain string even though getClientes offers ClienteType values.
    @JArchValidRequired("label.cliente")
    @Column(nullable = false)
    private String cliente;

    // Stored by constant name, so renaming a TecnologiaType constant stops existing rows from
    // loading.
    @JArchValidRequired("label.tecnologia")
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    private TecnologiaType tecnologia;

    @Column(name = "projeto_svn", nullable = false)
    @JArchValidRequired("label.projetoSvn")
    private String projetoSvn;

    // This field and the next six server fields are NOT NULL columns, and each also carries a
    // JArchValidRequired message key.
    @Column(name = "srvdev", nullable = false)
    @JArchValidRequired("label.servidorDesenvolvimento")
    private String servidorDesenvolvimento;

    @Column(name = "srvqa", nullable = false)
    @JArchValidRequired("label.servidorQualidade")
    private String servidorQualidade;

    @Column(name = "srvhom", nullable = false)
    @JArchValidRequired("label.servidorHomologacao")
    private String servidorHomologacao;

    @Column(name = "srvempacot", nullable = false)
    @JArchValidRequired("label.servidorEmpacotamento")
    private String servidorEmpacotamento;

    @Column(name = "srvaceite", nullable = false)
    @JArchValidRequired("label.servidorAceite")
    private String servidorAceite;

    @JArchValidRequired("label.servidorVersionamento")
    @Column(name = "srvversion", nullable = false)
    private String servidorVersionamento;

    @Column(name = "srvpublic", nullable = false)
    @JArchValidRequired("label.servidorPublicação")
    private String servidorPublicacao;

    // There is no JArchValidRequired here or on servidorAprovacaoCliente, so only the NOT NULL
    // column rejects a missing value.
    @Column(name = "srvaproveqa", nullable = false)
    private String servidorAprovacaoQualidade;

    @Column(name = "srvaprovecliente", nullable = false)
    private String servidorAprovacaoCliente;

    // The five production fields starting here are nullable and may stay empty.
    @Column(name = "SRVPRDIP")
    private String ipServidorProducao;

    @Column(name = "SRVPRDDEST")
    private String pastaDestinoFonte;

    @Column(name = "SRVPRDEXC")
    private String arquivosExclusao;

    @Column(name = "SRVPRDBKP")
    private String arquivosBackup;

    @Column(name = "SRVPRDCOM")
    private String commandoShellPosPublicacao;

    // The four NOT NULL version parts start at 1, 0, 0 and 0 on a new instance; setting any part
    // to null makes the write fail.
    @Column(name = "tag_versao1", nullable = false)
    private Long tagVersao1 = 1L;

    @Column(name = "tag_versao2", nullable = false)
    private Long tagVersao2 = 0L;

    @Column(name = "tag_versao3", nullable = false)
    private Long tagVersao3 = 0L;

    @Column(name = "tag_versao4", nullable = false)
    private Long tagVersao4 = 0L;

    @Column(name = "nome_pacote")
    private String nomePacote;

    @Column(name = "pacotes")
    private String pacotes;

    // Flag held as text that defaults to "N"; isProcessoAutomatico treats only "S" as true.
    @Column(name = "sn_processoautomatico")
    private String processoAutomatico = "N";

    // Linked through the join table tb_aplicacao_ambiente and loaded lazily. With no cascade,
    // environments must already be persisted, and reading the set outside an open persistence
    // context can fail.
    @OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "tb_aplicacao_ambiente",
            joinColumns = @JoinColumn(name = "id_aplicacao"),
            inverseJoinColumns = @JoinColumn(name = "id_ambiente"))
    private Set<AmbienteEntity> listaAmbiente = new HashSet<>();

    // Goes through BooleanSNJpaConverter instead of a boolean column and has no default, so it is
    // null until set.
    @Column(name = "sn_publicacao")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean permitePublicacao;

    // Mapped by VersaoJavaJpaConverter; getVersoesJava lists the choices.
    @Column(name = "nr_versaojava")
    @Convert(converter = VersaoJavaJpaConverter.class)
    private VersaoJavaType versaoJava;

    // Has a getter but no setter, so within this class only JPA writes it, through field access.
    @Column(name = "mm_dadospublicacao")
    private String dadosPublicacao;

    // Uses the same converter as permitePublicacao and is null until set.
    @Column(name = "sn_ativo")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean ativo;

    // Owned by the sistema field of DadosPublicacaoEntity. Persisting or deleting this entity
    // cascades to the records, and removing one from the set deletes its row. The set is null
    // until it is set or a record is first added.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "sistema", orphanRemoval = true)
    @JArchNoCloneId
    private Set<DadosPublicacaoEntity> listaDadosPublicacao;

    // Option lists for selection fields; none of these three reads entity state.
    public Collection<VersaoJavaType> getVersoesJava() {
        return VersaoJavaType.getCollection();
    }

    // Stream.toList gives an unmodifiable list in declaration order.
    public Collection<TecnologiaType> getTecnologias() {
        return Arrays.stream(TecnologiaType.values()).toList();
    }

    public Collection<ClienteType> getClientes() {
        return ClienteType.getCollection();
    }

    // No-argument constructor that JPA needs to build instances when loading rows.
    public SistemaEntity() {}

    // Sets only id and sistema; other fields keep their declared defaults, such as version parts
    // 1, 0, 0, 0 and processoAutomatico "N".
    public SistemaEntity(Long id, String sistema) {
        this.id = id;
        this.sistema = sistema;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSistema() {
        return sistema;
    }

    public void setSistema(String sistema) {
        this.sistema = sistema;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public VersaoJavaType getVersaoJava() {
        return versaoJava;
    }

    public void setVersaoJava(VersaoJavaType versaoJava) {
        this.versaoJava = versaoJava;
    }

    public Boolean getPermitePublicacao() {
        return permitePublicacao;
    }

    public void setPermitePublicacao(Boolean permitePublicacao) {
        this.permitePublicacao = permitePublicacao;
    }

    // Returns the live set, so adding to it changes the join-table links stored on flush.
    public Set<AmbienteEntity> getListaAmbiente() {
        return listaAmbiente;
    }

    // Replaces the whole set; passing null leaves the getter returning null.
    public void setListaAmbiente(Set<AmbienteEntity> listaAmbiente) {
        this.listaAmbiente = listaAmbiente;
    }

    public String getProcessoAutomatico() {
        return processoAutomatico;
    }

    // Accepts any text; only "S" later counts as automatic.
    public void setProcessoAutomatico(String processoAutomatico) {
        this.processoAutomatico = processoAutomatico;
    }

    public String getPacotes() {
        return pacotes;
    }

    public void setPacotes(String pacotes) {
        this.pacotes = pacotes;
    }

    public String getNomePacote() {
        return nomePacote;
    }

    public void setNomePacote(String nomePacote) {
        this.nomePacote = nomePacote;
    }

    public Long getTagVersao4() {
        return tagVersao4;
    }

    public void setTagVersao4(Long tagVersao4) {
        this.tagVersao4 = tagVersao4;
    }

    public Long getTagVersao3() {
        return tagVersao3;
    }

    public void setTagVersao3(Long tagVersao3) {
        this.tagVersao3 = tagVersao3;
    }

    public Long getTagVersao2() {
        return tagVersao2;
    }

    public void setTagVersao2(Long tagVersao2) {
        this.tagVersao2 = tagVersao2;
    }

    public Long getTagVersao1() {
        return tagVersao1;
    }

    // Takes any Long, including null or negatives; only the NOT NULL column checks the value.
    public void setTagVersao1(Long tagVersao1) {
        this.tagVersao1 = tagVersao1;
    }

    public String getCommandoShellPosPublicacao() {
        return commandoShellPosPublicacao;
    }

    public void setCommandoShellPosPublicacao(String commandoShellPosPublicacao) {
        this.commandoShellPosPublicacao = commandoShellPosPublicacao;
    }

    public String getArquivosBackup() {
        return arquivosBackup;
    }

    public void setArquivosBackup(String arquivosBackup) {
        this.arquivosBackup = arquivosBackup;
    }

    public String getArquivosExclusao() {
        return arquivosExclusao;
    }

    public void setArquivosExclusao(String arquivosExclusao) {
        this.arquivosExclusao = arquivosExclusao;
    }

    public String getPastaDestinoFonte() {
        return pastaDestinoFonte;
    }

    public void setPastaDestinoFonte(String pastaDestinoFonte) {
        this.pastaDestinoFonte = pastaDestinoFonte;
    }

    public String getIpServidorProducao() {
        return ipServidorProducao;
    }

    public void setIpServidorProducao(String ipServidorProducao) {
        this.ipServidorProducao = ipServidorProducao;
    }

    public String getServidorAprovacaoCliente() {
        return servidorAprovacaoCliente;
    }

    public void setServidorAprovacaoCliente(String servidorAprovacaoCliente) {
        this.servidorAprovacaoCliente = servidorAprovacaoCliente;
    }

    public String getServidorAprovacaoQualidade() {
        return servidorAprovacaoQualidade;
    }

    public void setServidorAprovacaoQualidade(String servidorAprovacaoQualidade) {
        this.servidorAprovacaoQualidade = servidorAprovacaoQualidade;
    }

    public String getServidorPublicacao() {
        return servidorPublicacao;
    }

    public void setServidorPublicacao(String servidorPublicacao) {
        this.servidorPublicacao = servidorPublicacao;
    }

    public String getServidorVersionamento() {
        return servidorVersionamento;
    }

    public void setServidorVersionamento(String servidorVersionamento) {
        this.servidorVersionamento = servidorVersionamento;
    }

    public String getServidorAceite() {
        return servidorAceite;
    }

    public void setServidorAceite(String servidorAceite) {
        this.servidorAceite = servidorAceite;
    }

    public String getServidorEmpacotamento() {
        return servidorEmpacotamento;
    }

    public void setServidorEmpacotamento(String servidorEmpacotamento) {
        this.servidorEmpacotamento = servidorEmpacotamento;
    }

    public String getServidorHomologacao() {
        return servidorHomologacao;
    }

    public void setServidorHomologacao(String servidorHomologacao) {
        this.servidorHomologacao = servidorHomologacao;
    }

    public String getServidorQualidade() {
        return servidorQualidade;
    }

    public void setServidorQualidade(String servidorQualidade) {
        this.servidorQualidade = servidorQualidade;
    }

    public String getServidorDesenvolvimento() {
        return servidorDesenvolvimento;
    }

    public void setServidorDesenvolvimento(String servidorDesenvolvimento) {
        this.servidorDesenvolvimento = servidorDesenvolvimento;
    }

    public String getProjetoSvn() {
        return projetoSvn;
    }

    public void setProjetoSvn(String projetoSvn) {
        this.projetoSvn = projetoSvn;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public TecnologiaType getTecnologia() {
        return tecnologia;
    }

    public void setTecnologia(TecnologiaType tecnologia) {
        this.tecnologia = tecnologia;
    }

    // Read-only access to the mm_dadospublicacao column, separate from listaDadosPublicacao.
    public String getDadosPublicacao() {
        return dadosPublicacao;
    }

    // May return null when no record was ever set or added.
    public Set<DadosPublicacaoEntity> getListaDadosPublicacao() {
        return listaDadosPublicacao;
    }

    // Because of orphanRemoval, records left out of the new set are candidates for deletion on
    // flush.
    public void setListaDadosPublicacao(Set<DadosPublicacaoEntity> listaDadosPublicacao) {
        this.listaDadosPublicacao = listaDadosPublicacao;
    }

    // Creates the set on first use. It does not set the record's sistema, which mappedBy makes the
    // owning side, so the caller must set it for the link to be stored. Duplicates follow
    // DadosPublicacaoEntity's equals and hashCode.
    public void addListaDadosPublicacao(DadosPublicacaoEntity dadosPublicacao) {
        if (this.listaDadosPublicacao == null) {
            this.listaDadosPublicacao = new HashSet<>();
        }
        listaDadosPublicacao.add(dadosPublicacao);
    }

    // Null, "N" or lowercase "s" give false; only exactly "S" gives true.
    public boolean isProcessoAutomatico() {
        return processoAutomatico != null && processoAutomatico.equals("S");
    }

    // Returns the name, which is null for an entity that has none.
    @Override
    public String toString() {
        return sistema;
    }
}
