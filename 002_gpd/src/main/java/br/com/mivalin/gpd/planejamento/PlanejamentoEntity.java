/*
 * JPA entity for the PLANEJAMENTO table. It holds a version string and a timestamp, links to an
 * application, a user and a kanban entry, and owns a set of PlanejamentoSolEntity children.
 * Children should be attached through addSol, which sets the back reference the mapping needs.
 * compareTo orders plans by client, system, technology, version and then id. The class does not
 * implement Comparable, so sorting code must call compareTo explicitly, for example as a
 * comparator. toString builds a readable label.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.kanban.KanbanEntity;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.annotation.JArchConfiguration;
import br.com.jarch.crud.entity.CrudEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "PLANEJAMENTO")
@JArchConfiguration(
        ignorePatternsObjetcsDataBase = true,
        generateFilterSelection = false)
@SequenceGenerator(
        name = "PlanejamentoIdSequence",
        sequenceName = "SEQ_PLANEJAMENTO_ID",
        allocationSize = 1)
public class PlanejamentoEntity extends CrudEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PlanejamentoIdSequence")
    private Long id;

    private String versao;

    @Temporal(TemporalType.TIMESTAMP)
    private Date data;

    /**
     * The child's planejamentoEntity field owns the foreign key, so a child is saved against this
     * plan only if that field is set. Cascade ALL with orphanRemoval deletes a child row once it
     * is removed from this set, and EAGER loads every child whenever the plan is loaded.
     */
    @OneToMany(mappedBy = "planejamentoEntity", cascade = CascadeType.ALL, orphanRemoval = true, fetch=FetchType.EAGER)
    private Set<PlanejamentoSolEntity> listaSol;

    @OneToOne
    @JoinColumn(name="aplicacao_id")
    private AplicacaoEntity aplicacaoEntity;

    @OneToOne
    @JoinColumn(name="usuario_id")
    private UsuarioEntity usuarioEntity;

    @OneToOne
    @JoinColumn(name="id_kanban")
    private KanbanEntity kanbanEntity;

    public PlanejamentoEntity() {
    }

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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Set<PlanejamentoSolEntity> getListaSol() {
        return listaSol;
    }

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
     * The set is null on a plan built in code, so it is created on first use. The back reference
     * is set before adding, so the child is persisted with this plan's key.
     */
    public void addSol(PlanejamentoSolEntity planejamentoSolEntity) {
        if (listaSol == null) {
            listaSol = new HashSet<>();
        }
        planejamentoSolEntity.setPlanejamentoEntity(this);
        listaSol.add(planejamentoSolEntity);
    }

    public int compareTo(PlanejamentoEntity outro) {
        // Client, system and technology are compared only when both plans have an application, and
        // the first field that differs decides the result. For example, clients "A" and "B" give a
        // negative result. If either application is null, the comparison goes straight to the
        // version.
        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente()) != 0) {
            return this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente());
        }

        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema()) != 0) {
            return this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema());
        }

        if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null && this.getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia()) != 0) {
            return this.getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia());
        }

        // When both versions are set they decide the result, even when they are equal. They
        // compare as strings, so "10" sorts before "9".
        if (this.getVersao() != null && outro.getVersao() != null) {
            return this.getVersao().compareTo(outro.getVersao());
        }

        // Reached only when a version is missing. Both ids must be set here, since a null id
        // throws NullPointerException.
        return this.getId().compareTo(outro.getId());
    }

    @Override
    public String toString() {
        // The application part appears only when an application is set, but the version is always
        // appended, printing "null" if unset. With no application and version "1.2", the result is
        // " Versão: 1.2" with a leading space.
        String print = "";
        if (aplicacaoEntity != null) {
            print += "Cliente: " + aplicacaoEntity.getCliente();
            print += " Produto: " + aplicacaoEntity.getSistema();
            print += " Tecnologia: " + aplicacaoEntity.getTecnologia().name();
        }
        print += " Versão: " + versao;
        return print;
    }
}
