/*
 * JPA entity for a planning: one version of one system, planned by a user, optionally linked to a
 * kanban, and owning a set of SOL rows. Ids come from SEQ_PLANEJAMENTO_ID with allocationSize 1,
 * so each insert takes the next sequence value. The SOL set is loaded eagerly, cascades every
 * operation and deletes orphaned rows. addSol keeps both sides of that association in step, and
 * compareTo orders plannings by system client, product, technology and version.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.mivalin.gpd.client.kanban.KanbanEntity;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A classe Planejamento é utilizada para planejar todas as SOLs que serão
 * desenvolvidas por sistema e em determinada versão.
 *
 */
@Entity
@Table(name = "PLANEJAMENTO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "PlanejamentoIdSequence", sequenceName = "SEQ_PLANEJAMENTO_ID", allocationSize = 1)
public class PlanejamentoEntity extends CrudEntity implements Serializable {

    /**
     * Stays null until the provider assigns it from the sequence. compareTo falls back to it only
     * when a version is missing.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PlanejamentoIdSequence")
    private Long id;

    /**
     * Número da versão que está sendo planejado para empacotar.
     */
    private String versao;

    /**
     * Data/hora do planejamento.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date data;

    /**
     * Lista todas as SOL relacionadas ao planejamento.
     */
    @OneToMany(mappedBy = "planejamentoEntity", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    private Set<PlanejamentoSolEntity> listaSol;

    /**
     * Sistema no qual o planejamento foi executado.
     */
    @OneToOne
    @JoinColumn(name = "aplicacao_id")
    private SistemaEntity sistemaEntity;

    /**
     * Usuario responsável por planejar a versão.
     */
    @OneToOne
    @JoinColumn(name = "usuario_id")
    private UsuarioEntity usuarioEntity;

    /**
     * Stored in column id_kanban. PlanejamentoDao sets it on every insert and update with whatever
     * value the caller passes, including null.
     */
    @OneToOne
    @JoinColumn(name = "id_kanban")
    private KanbanEntity kanbanEntity;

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

    public SistemaEntity getSistemaEntity() {
        return sistemaEntity;
    }

    public void setSistemaEntity(SistemaEntity sistemaEntity) {
        this.sistemaEntity = sistemaEntity;
    }

    public UsuarioEntity getUsuarioEntity() {
        return usuarioEntity;
    }

    public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
        this.usuarioEntity = usuarioEntity;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    /**
     * Returns the live set, not a copy: PlanejamentoDao clears and refills it directly. For a new
     * instance it stays null until addSol runs.
     */
    public Set<PlanejamentoSolEntity> getListaSol() {
        return listaSol;
    }

    /**
     * Replaces the set without setting each child's planejamentoEntity; addSol is the method that
     * sets that back-reference.
     */
    public void setListaSol(Set<PlanejamentoSolEntity> listaSol) {
        this.listaSol = listaSol;
    }

    public KanbanEntity getKanbanEntity() {
        return kanbanEntity;
    }

    public void setKanbanEntity(KanbanEntity kanbanEntity) {
        this.kanbanEntity = kanbanEntity;
    }

    /**
     * Creates the set on first use. It sets the child's planejamentoEntity before adding, because
     * the child's side is the one named in mappedBy.
     */
    public void addSol(PlanejamentoSolEntity planejamentoSolEntity) {
        if (listaSol == null) {
            listaSol = new HashSet<>();
        }
        planejamentoSolEntity.setPlanejamentoEntity(this);
        listaSol.add(planejamentoSolEntity);
    }

    /**
     * Ordena por Cliente - Produto - Tecnologia - Versão ou se não tiver, por ID
     *
     */
    public int compareTo(PlanejamentoEntity outro) {

        // Each system level applies only when both plannings have a system and the values differ;
        // otherwise the comparison moves to the next level. For client "A" on both sides and
        // systems "X" and "Y", it returns "X".compareTo("Y"), which is negative. If either side
        // has no system, the comparison goes straight to version. Versions are compared as
        // strings, so "10" sorts before "9". If either version is null, the ids decide.
        if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null
                && this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0) {

            return this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());

        } else if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null
                && this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0) {

            return this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());

        } else if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null
                && this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0) {

            return this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());

        } else if (this.getVersao() != null && outro.getVersao() != null) {

            return this.getVersao().compareTo(outro.getVersao());

        } else {

            return this.getId().compareTo(outro.getId());
        }
    }

    @Override
    public String toString() {
        // The system part is added only when a system is set. The version is always appended and
        // prints "null" when absent. With no system, the text starts with a space, as in " Versão:
        // 1.0".
        String print = "";
        if (this.sistemaEntity != null) {
            print += "Cliente: " + this.sistemaEntity.getCliente();
            print += " Produto: " + this.sistemaEntity.getSistema();
            print += " Tecnologia: " + this.sistemaEntity.getTecnologia();
        }

        print += " Versão: " + this.versao;
        return print;
    }

}
