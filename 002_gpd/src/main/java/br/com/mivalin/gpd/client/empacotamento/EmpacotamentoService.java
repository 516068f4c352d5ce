/*
 * Runs a packaging workflow over plannings in four stages: creation from a planning, start for
 * each planned sol, end, and closing. Each stage has a carregaLista method that supplies the
 * choices, a validacao method that throws EmpacotamentoException, and an atualizacaoBancoDados
 * method that writes through EmpacotamentoRepository. Entities are re-read by id at every step,
 * and repositories are obtained through static getInstance lookups. Closing can also call
 * ServiceClient once for each matching environment. gravaEmpacotamento runs the whole sequence for
 * one planning without calling any validation.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.ambiente.AmbienteEntity;
import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoRepository;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.client.rs.ServiceClient;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.svn.LogSvn;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@JArchService
public class EmpacotamentoService extends CrudService<EmpacotamentoEntity, EmpacotamentoRepository> {

    /**
     * Resolves the bean from the current CDI container, so code that is not injected can reach it;
     * each call does a fresh container lookup.
     */
    public static EmpacotamentoService getInstance() {
        return CDI.current().select(EmpacotamentoService.class).get();
    }

    public Set<PlanejamentoEntity> carregaListaCriacaoEmpacotamento() {
        return PlanejamentoRepository.getInstance().listaPlanejamento();
    }

    /**
     * Rejects a missing id first, then loads the planning. It blocks creation when an open
     * packaging already exists for the planning's system packaging server and this SVN login,
     * which together identify the working copy.
     */
    public void validacaoCriacaoEmpacotamento(Long idPlanejamento, String loginSvn) throws EmpacotamentoException {
        if (idPlanejamento == null) {
            throw new EmpacotamentoException("Selecione o planejamento");
        }
        PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().find(idPlanejamento);
        if (EmpacotamentoRepository.getInstance().existeAbertoWorkingCopy(planejamentoEntity.getSistemaEntity().getServidorEmpacotamento(), loginSvn)) {
            throw new EmpacotamentoException("Existe uma empacotamento em andamento para esse Working Copy");
        }

    }

    /**
     * Expects validacaoCriacaoEmpacotamento to have passed; loads the planning and returns
     * whatever entity iniciarPlanejamento creates for it.
     */
    public EmpacotamentoEntity atualizacaoBancoDadosCriacaoEmpacotamento(String loginSvn, Long idPlanejamento) throws EmpacotamentoException {
        PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().find(idPlanejamento);
        return EmpacotamentoRepository.getInstance().iniciarPlanejamento(planejamentoEntity, loginSvn);
    }

    public Set<PlanejamentoSolEntity> carregaListaInicioEmpacotamento(String login) {
        return PlanejamentoRepository.getInstance().listaEmpacotamentoIniciar(login);
    }

    /**
     * Reads the sol through the entity manager and refuses to start when existeSemCommit reports
     * an uncommitted branch for the same planning version and system id.
     */
    public void validacaoInicioEmpacotamento(Long idPlanejamentoSol) throws EmpacotamentoException {
        if (idPlanejamentoSol == null) {
            throw new EmpacotamentoException("Selecione os dados para empacotamento");
        }
        PlanejamentoSolEntity planejamentoSolEntity = getRepository().getEntityManager().find(PlanejamentoSolEntity.class, idPlanejamentoSol);
        if (EmpacotamentoRepository.getInstance().existeSemCommit(planejamentoSolEntity.getPlanejamentoEntity().getVersao(), planejamentoSolEntity.getPlanejamentoEntity().getSistemaEntity().getId())) {
            throw new EmpacotamentoException("Existe uma Branch não finalizada para esta versão");
        }
    }

    /**
     * Loads the sol by id and returns the entity produced by iniciarEmpacotamento, whose id is
     * later passed to atualizacaoBancoDadosFimEmpacotamento.
     */
    public EmpacotamentoEntity atualizacaoBancoDadosInicioEmpacotamento(String loginSvn, Long idPlanejamentoSol) throws EmpacotamentoException {
        PlanejamentoSolEntity planejamentoSolEntity = getRepository().getEntityManager().find(PlanejamentoSolEntity.class, idPlanejamentoSol);
        return EmpacotamentoRepository.getInstance().iniciarEmpacotamento(planejamentoSolEntity, loginSvn);
    }

    public Set<EmpacotamentoEntity> carregaListaFimEmpacotamento(String login) {
        return EmpacotamentoRepository.getInstance().listaEmpacotamentoFinalizar(login);
    }

    /**
     * Checks only that an id was chosen; no repository state is checked at this stage.
     */
    public void validacaoFimEmpacotamento(Long idEmpacotamento) throws EmpacotamentoException {
        if (idEmpacotamento == null) {
            throw new EmpacotamentoException("Selecione os dados para empacotamento");
        }
    }

    /**
     * Loads the packaging by id and hands it to finalizarEmpacotamento.
     */
    public void atualizacaoBancoDadosFimEmpacotamento(Long idEmpacotamento) throws EmpacotamentoException {
        EmpacotamentoEntity empacotamentoEntity = EmpacotamentoRepository.getInstance().find(idEmpacotamento);
        EmpacotamentoRepository.getInstance().finalizarEmpacotamento(empacotamentoEntity);
    }

    //FECHAMENTO DO EMPACOTAMENTO
    public Set<PlanejamentoEntity> carregaListaFechamentoEmpacotamento(String login) {
        return PlanejamentoRepository.getInstance().listaEmpacotamentoFechar(login);
    }

    /**
     * Applies its checks in order and stops at the first failure: missing selection, then a
     * missing package, then an empty package, then a package name outside the allowed list.
     */
    public void validacaoFechamentoEmpacotamento(Long idPlanejamento, String nomeArquivo, byte[] streamArquivo) throws EmpacotamentoException {
        if (idPlanejamento == null) {
            throw new EmpacotamentoException("Selecione os dados para empacotamento");
        }

        PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().find(idPlanejamento);

        // Only a system whose technology is set and reports pacoteObrigatorio requires an uploaded
        // file; for any other system, both the name and the bytes may be null.
        if (planejamentoEntity.getSistemaEntity().getTecnologia() != null
                && planejamentoEntity.getSistemaEntity().getTecnologia().pacoteObrigatorio()) {
            if (nomeArquivo == null || streamArquivo == null) {
                throw new EmpacotamentoException("Pacote para publicação NÃO selecionado");
            }
        }
        // Reaching this point with a mandatory package means the check above already ensured
        // streamArquivo is non-null. A 0-byte upload therefore fails here rather than with a null
        // error.
        if (planejamentoEntity.getSistemaEntity().getTecnologia() != null
                && planejamentoEntity.getSistemaEntity().getTecnologia().pacoteObrigatorio() && streamArquivo.length == 0) {
            throw new EmpacotamentoException("Pacote para publicação está vazio (0 bytes)");
        }

        // When no fixed package name is set, the file name must equal one entry of the
        // comma-separated pacotes list, so "app" fails against "app.war,core.war".
        if (planejamentoEntity.getSistemaEntity().getNomePacote() == null
                && nomeArquivo != null
                && planejamentoEntity.getSistemaEntity().getPacotes() != null
                && Arrays.stream(planejamentoEntity.getSistemaEntity().getPacotes().split(",")).map(String::trim).noneMatch(nomeArquivo::equals)) {
            // Lists the allowed names by turning each comma into " / ", so "app.war,core.war" is
            // shown as "app.war / core.war".
            throw new EmpacotamentoException("Nome de pacote inválido. Somente um dos pacotes "
                    + planejamentoEntity.getSistemaEntity().getPacotes().replaceAll(",", " / ")
                    + " será aceito");
        }

    }

    /**
     * Collects the sols that match the planning's client, system, technology and version, and
     * passes an empty list to formatBeginMiddleEnd, which fills it. A null technology prints as an
     * empty value, and the version appears under the "Pacote" label.
     */
    public List<String> geraLogFechamentoEmpacotamento(Long idPlanejamento) {
        PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().find(idPlanejamento);
        Set<String> solsSelecionadas = PlanejamentoRepository.getInstance().listaSol(
                planejamentoEntity.getSistemaEntity().getCliente(),
                planejamentoEntity.getSistemaEntity().getSistema(),
                planejamentoEntity.getSistemaEntity().getTecnologia(),
                planejamentoEntity.getVersao()
        );
        LogSvn logUtil = new LogSvn();
        List<String> log = new ArrayList<>();
        logUtil.formatBeginMiddleEnd(log,
                "FECHAMENTO EMPACOTAMENTO",
                new String[]{
                    "Cliente: " + planejamentoEntity.getSistemaEntity().getCliente(),
                    "Sistema: " + planejamentoEntity.getSistemaEntity().getSistema(),
                    "Tecnologia: " + (planejamentoEntity.getSistemaEntity().getTecnologia() != null ? planejamentoEntity.getSistemaEntity().getTecnologia().name() : ""),
                    "Pacote: " + planejamentoEntity.getVersao(),
                    "Sol(s): " + solsSelecionadas.stream().map(Object::toString).collect(Collectors.joining(", "))
                });
        return log;
    }

    /**
     * Closes the packaging through liberar, keyed by the planning version and system id, and makes
     * no ServiceClient call.
     */
    public void atualizacaoBancoDadosFechamentoEmpacotamentoSemChamadaJenkins(String loginSvn, Long idPlanejamento, String nomeArquivo, byte[] streamArquivo) throws PacoteException,
            EmpacotamentoException {
        PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().find(idPlanejamento);
        EmpacotamentoRepository.getInstance().liberar(loginSvn, planejamentoEntity.getVersao(), planejamentoEntity.getSistemaEntity().getId(), nomeArquivo, streamArquivo);
    }

    /**
     * Records the closing first, so the database update is already done before any remote call. It
     * then calls chamaJenkinsPublicacao only when the system is flagged isProcessoAutomatico.
     */
    public void atualizacaoBancoDadosFechamentoEmpacotamento(String loginSvn, Long idPlanejamento, String nomeArquivo, byte[] streamArquivo, AmbienteType ambiente)
            throws PacoteException, EmpacotamentoException {
        PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().find(idPlanejamento);
        atualizacaoBancoDadosFechamentoEmpacotamentoSemChamadaJenkins(loginSvn, planejamentoEntity.getId(), nomeArquivo, streamArquivo);
        if (planejamentoEntity.getSistemaEntity().isProcessoAutomatico()) {
            chamaJenkinsPublicacao(planejamentoEntity.getId(), ambiente);
        }
    }

    /**
     * Runs inside a transaction while it reads the sol and environment lists from the planning.
     * Sol numbers are joined with ";", so sols 12 and 15 become "12;15". Only environments whose
     * tipo equals the requested AmbienteType are used; with none, nothing is called. Each matching
     * environment gets its own call, carrying its name, IP and path plus the kanban token and
     * homologation lane and colors.
     */
    @Transactional
    public void chamaJenkinsPublicacao(Long idPlanejamento, AmbienteType ambiente) {
        PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().pesquisar(idPlanejamento);
        String listaSol = planejamentoEntity.getListaSol()
                .stream()
                .map(planejamentoSolEntity -> "" + planejamentoSolEntity.getNumeroSol())
                .collect(Collectors.joining(";"));

        List<AmbienteEntity> lista = planejamentoEntity.getSistemaEntity()
                .getListaAmbiente()
                .stream()
                .filter(a -> a.getTipo().equals(ambiente))
                .collect(Collectors.toList());

        for (AmbienteEntity ambienteEntity : lista) {
            ServiceClient.servicoAutomatizaFase2(planejamentoEntity.getId(),
                    listaSol,
                    planejamentoEntity.getSistemaEntity(),
                    planejamentoEntity.getVersao(),
                    ambienteEntity.getNome(),
                    ambienteEntity.getIp(),
                    ambienteEntity.getCaminho(),
                    planejamentoEntity.getKanbanEntity().getToken(),
                    planejamentoEntity.getKanbanEntity().getHomologacaoRaia(),
                    planejamentoEntity.getKanbanEntity().getHomologacaoCorInicial(),
                    planejamentoEntity.getKanbanEntity().getHomologacaoCorSucesso(),
                    planejamentoEntity.getKanbanEntity().getHomologacaoCorFalha(),
                    ambiente);
        }

    }

    /**
     * Runs the stages back to back for one planning without any validacao step. It creates the
     * packaging, then starts and ends a packaging for every sol. Finally it closes using the
     * system's fixed nomePacote and no file bytes.
     */
    public void gravaEmpacotamento(PlanejamentoEntity planejamentoEntity, UsuarioEntity usuarioEntity) throws EmpacotamentoException {
        List<EmpacotamentoEntity> listaEmpacotamento = new ArrayList<>();
        listaEmpacotamento.add(this.atualizacaoBancoDadosCriacaoEmpacotamento(usuarioEntity.getLogin(), planejamentoEntity.getId()));
        for (PlanejamentoSolEntity item : planejamentoEntity.getListaSol()) {
            EmpacotamentoEntity iniciado = this.atualizacaoBancoDadosInicioEmpacotamento(usuarioEntity.getLogin(), item.getId());
            listaEmpacotamento.add(iniciado);
            // Ends the packaging just started.
            this.atualizacaoBancoDadosFimEmpacotamento(iniciado.getId());
        }
        // Uses the closing variant without the publication call, so this path never calls
        // ServiceClient, even for automatic systems.
        this.atualizacaoBancoDadosFechamentoEmpacotamentoSemChamadaJenkins(usuarioEntity.getLogin(),
                planejamentoEntity.getId(),
                planejamentoEntity.getSistemaEntity().getNomePacote(),
                null);
    }

}
