/*
 * Holds the shared constants of the GPD code: access-profile identifiers, keys for looking up
 * configuration such as the SVN server and the publication script, hashtag names substituted into
 * folder paths, and user-facing message texts. Several messages are java.lang.String.format
 * templates, and the caller must fill their %s placeholders in the order given below. Other
 * classes here read some constants directly, for example USUARIO as the GlobalInformation key and
 * the hashtag names in PastaUtil.
 */
package br.com.mivalin.gpd.util;

public class ConstanteGpd {
    /**
     * Key string for development settings; its GPD. prefix matches the other configuration keys
     * below, such as GPD.SVN.SERVIDOR.
     */
    public static final String DESENVOLVIMENTO = "GPD.DESENVOLVIMENTO";

    /**
     * Profile identifiers, one per role; each value equals its constant name, so comparisons
     * against stored profile strings must use this exact upper-case spelling.
     */
    public final static String PERFIL_DEV = "PERFIL_DEV";
    public final static String PERFIL_INFRA = "PERFIL_INFRA";
    public final static String PERFIL_QA = "PERFIL_QA";
    public final static String PERFIL_HOMOL = "PERFIL_HOMOL";
    public final static String PERFIL_ACEITE = "PERFIL_ACEITE";
    public final static String PERFIL_BUILD = "PERFIL_BUILD";
    public final static String PERFIL_PLANEJ = "PERFIL_PLANEJ";
    public final static String PERFIL_LIDER = "PERFIL_LIDER";
    public final static String PERFIL_ADM = "PERFIL_ADM";

    /**
     * These hold setting names, not the server address or the credentials themselves.
     */
    public final static String SERVIDOR_SVN = "SERVIDOR_SVN";
    public final static String USUARIO_SVN = "USUARIO_SVN";
    public final static String SENHA_SVN = "SENHA_SVN";

    /**
     * Configuration keys for the publication shell script and its expected return code; the second
     * key's text contains OK although the constant name does not, so lookups must go through the
     * constant.
     */
    public final static String GPD_SHELL_SCRIPT_PUBLICACAO = "GPD.SHELL_SCRIPT_PUBLICACAO";
    public final static String GPD_CODIGO_RETORNO_SHELL_SCRIPT = "GPD.CODIGO_RETORNO_OK_SHELL_SCRIPT";
    /**
     * Hashtag names that PastaUtil replaces in folder templates: pastaProgramador with the user's
     * login, and interno and roboPublicador with values from VariavelAmbiente.
     */
    public final static String HASHTAG_PASTA_DESENVOLVEDOR = "pastaProgramador";
    public final static String INTERNO = "interno";
    public final static String ROBO_PUBLICADOR = "roboPublicador";

	public static final String INICIO_DESENVOLVIMENTO = "INICIO DESENVOLVIMENTO";
    /**
     * Key under which Factory reads the logged-in UsuarioEntity from GlobalInformation.
     */
    public final static String USUARIO = "usuario";
    public static final String USUARIO_E_OBRIGATORIO = "Usuário obrigatório";

	/**
	 * Format template for SVN commit messages with two %s slots; String.format(COMENTARIO_SVN,
	 * "123", "ajuste") gives "SOL: 123 - ajuste".
	 */
	public static final String COMENTARIO_SVN = "SOL: %s - %s";
    public final static int QTD_PAINEL_DEV = 10;
    /**
     * The two \n sequences put a blank line between the two sentences when the text is shown.
     */
    public static final String MSG_NOME_DO_PACOTE_NAO_DEFINIDO = "Nome do pacote na tabela de aplicação não definido. \n\nNão será possível publicar essa aplicação.";
	public static final String MSG_SOL_BLOQUEADA_NO_AMBIENTE_DA_HOMOLOGACAO = "Sol bloqueada no ambiente da HOMOLOGAÇÃO";
    public static final String MSG_APLICACAO_NAO_ENCONTRADA_PARA_ESSE_CLIENTE_PRODUTO_TECNOLOGIA = "Aplicação não encontrada para esse Cliente/Produto/Tecnologia";
    public static final String MSG_TECNOLOGIA_E_OBRIGATORIO = "Tecnologia é Obrigatório";
    public static final String MSG_SISTEMA_E_OBRIGATORIO = "Sistema é Obrigatório";
    public static final String MSG_CLIENTE_E_OBRIGATORIO = "Cliente é Obrigatório";
    public static final String MSG_PACOTE_E_OBRIGATORIO = "Pacote é Obrigatório";
    public static final String MSG_NUMERO_DA_SOL_E_OBRIGATORIO = "Número da SOL é Obrigatório";
    public static final String MSG_NOME_OBRIGATORIO = "Nome é Obrigatório";
    public static final String MSG_AMBIENTE_JAVAEE_OBRIGATORIO = "Ambiente JAVAEE e Obrigatório";
    public static final String MSG_PASTA_ACTION_OBRIGATORIO = "Pasta Action é Obrigatório";
    public static final String MSG_PASTA_ENTITY_OBRIGATORIO = "Pasta Entity é Obrigatório";
    public static final String MSG_PASTA_FACHADA_OBRIGATORIO = "Pasta Facade é Obrigatório";
    public static final String MSG_PASTA_MANAGER_OBRIGATORIO = "Pasta Manager é Obrigatório";
    public static final String MSG_PASTA_VALIDACAO_OBRIGATORIO = "Pasta Validacao é Obrigatório";
    public static final String MSG_PASTA_WEBCONTENT_OBRIGATORIO = "Pasta WebContent é Obrigatório";
    public static final String MSG_SOL_BLOQUEADA_NO_AMBIENTE_DA_QUALIDADE = "Sol bloqueada no ambiente da QUALIDADE";
    public static final String MSG_SOL_BLOQUEADA_NO_AMBIENTE_DO_ACEITE = "Sol bloqueada no ambiente do ACEITE";
    public static final String MSG_SOL_DE_USO_EXCLUSIVO_DE_DE_TESTE_DO_GPD = "SOL DE USO EXCLUSIVO DE DE TESTE DO GPD";
    public static final String MSG_ESSA_SOL_NAO_PODE_SER_FINALIZADA_SOMENTE_DESCARTADA_UTILIZAR_SOMENTE_PARA_CARREGAR_DADOS_DA_TRUNK = "### ESSA SOL NÃO PODE SER FINALIZADA, SOMENTE DESCARTADA, UTILIZAR SOMENTE PARA CARREGAR DADOS DA TRUNK ###";
    public static final String MSG_PROCESSAMENTO_CONCLUIDO_COM_SUCESSO = "Processamento Concluído com Sucesso !";
    public static final String MSG_SELECIONE_UMA_SOL = "Selecione uma SOL";
	public static final String MSG_ESSA_SOL_NAO_PODE_SER_FINALIZADA_SOMENTE_DESCARTADA = "### ESSA SOL NÃO PODE SER FINALIZADA, SOMENTE DESCARTADA ###";
	
	public static final String MSG_PREENCHA_O_COMENTARIO = "Preencha o comentário";
	/**
	 * Takes two arguments in order: the working copy location, then the expected branch.
	 */
	public static final String MSG_WORKING_COPY_NAO_ESTA_APONTANDO_PARA_A_BRANCH_CORRETA = "Working Copy [%s] NÃO está apontando para a branch correta [%s]";
	public static final String MSG_COMENTARIO_TEM_QUE_CONTER_PELO_MENOS_5_CARACTERES = "Comentário tem que conter pelo menos 5 caracteres";
	
	/**
	 * One %s slot, filled with the list of accepted package names.
	 */
	public static final String MSG_NOME_DE_PACOTE_INVALIDO_SOMENTE_UM_DOS_PACOTES_SERA_ACEITO = "Nome de pacote inválido. Somente um dos pacotes %s será aceito";
	public static final String MSG_EXISTE_ARQUIVO_PASTA_PUBLICACAO = "Existe(m) arquivo(s) na pasta de publicação";
	/**
	 * One %s slot for the folder name; MSG_AMBIENTE_NAO_IDENTIFICADO and MSG_ARQUIVO_JA_EXISTE
	 * follow the same single-argument pattern.
	 */
	public static final String MSG_PASTA_NAO_LOCALIZADA = "Pasta %s não localizada";
	public static final String MSG_PASTA_FORA_PADRAO = "Nomenclatura da pasta %s não está no padrão correto";
	public static final String MSG_PACOTE_NAO_SELECIONADO = "Pacote para publicação NÃO selecionado";
	public static final String MSG_PACOTE_VAZIO = "Pacote para publicação está vazio (0 bytes)";
	public static final String MSG_PASTA_RAIZ_OBRIGATORIO = "Pasta Raíz é de preenchimento obrigatório";
	public static final String MSG_SEM_COMENTARIO = "Informar alterações no campo comentário";
	public static final String MSG_SOL_BLOQUEADA = "Houve uma publicação de outra SOL não liberada para esse produto. É preciso liberá-la antes de prosseguir";
	/**
	 * The first %s is the SOL or SOLs left open and the second is the system name;
	 * MSG_SOL_NAO_INICIADA and MSG_SOL_NAO_BLOQUEADA use the same order.
	 */
	public static final String MSG_SOL_INICIADA = "SOL(s) %s referente ao sistema %s foi iniciada, porém não foi finalizada. Por favor, antes de iniciar esta nova SOL, proceda com a operação FINALIZAR ou DESCARTAR";
	public static final String MSG_CLIENTE_PRODUTO_TECNOLOGIA_NAO_LOCALIZACAO = "Não foi possível localizar o registro de publicação para esse Cliente/Produto/Tecnologia";
	public static final String MSG_SOL_NAO_INICIADA = "SOL %s referente ao sistema %s não foi iniciada";
	public static final String MSG_SOL_NAO_BLOQUEADA = "SOL %s referente ao sistema %s não está bloqueada";
	public static final String MSG_SOL_NAO_LOCALIZADA = "SOL NÃO localizada";
	public static final String MSG_AMBIENTE_NAO_IDENTIFICADO = "Ambiente %s NÃO identificado";
	public static final String MSG_ARQUIVO_JA_EXISTE = "Arquivo %s JÁ existe";
	/**
	 * Configuration keys for the SVN server address and for whether uploading a package is
	 * mandatory, in the same GPD.-prefixed dotted style.
	 */
	public final static String PARAMETRO_SERVIDOR_SVN = "GPD.SVN.SERVIDOR";
	public final static String PARAMETRO_OBRIGATORIO_SUBIR_PACOTE = "GPD.OBRIGATORIO.SUBIR.PACOTE";
}
