-- GPD schema for PostgreSQL, generated from the entities by Hibernate, then edited: join columns are
-- not unique (the @OneToOne links are many-to-one) and foreign keys sit in the tables. It can be run
-- again on an existing database: psql -h localhost -U postgres -d gpd -f schema.sql

create sequence if not exists SEQ_ACEITE_ID start with 1 increment by 1;
create sequence if not exists SEQ_APLICACAO_ID start with 1 increment by 1;
create sequence if not exists SEQ_AUTORIZACAO_ID start with 1 increment by 1;
create sequence if not exists SEQ_DESENVOLVIMENTO_ID start with 1 increment by 1;
create sequence if not exists SEQ_EMPACOTAMENTO_CON_ID start with 1 increment by 1;
create sequence if not exists SEQ_EMPACOTAMENTO_HIS_ID start with 1 increment by 1;
create sequence if not exists SEQ_EMPACOTAMENTO_ID start with 1 increment by 1;
create sequence if not exists SEQ_HOMOLOGACAO_ID start with 1 increment by 1;
create sequence if not exists SEQ_PACOTE_ID start with 1 increment by 1;
create sequence if not exists SEQ_PARAMETRO_ID start with 1 increment by 1;
create sequence if not exists SEQ_PLANEJAMENTO_ID start with 1 increment by 1;
create sequence if not exists SEQ_PLANEJAMENTOSOL_ID start with 1 increment by 1;
create sequence if not exists SEQ_PUBLICACAO_ID start with 1 increment by 1;
create sequence if not exists SEQ_QUALIDADE_ID start with 1 increment by 1;
create sequence if not exists SEQ_SEQUENCIA_ID start with 1 increment by 1;
create sequence if not exists SEQ_SOLICITACAO_ID start with 1 increment by 1;
create sequence if not exists SEQ_USUARIO_ID start with 1 increment by 1;
create sequence if not exists SEQ_VERSIONAMENTO_CON_ID start with 1 increment by 1;
create sequence if not exists SEQ_VERSIONAMENTO_ID start with 1 increment by 1;
create sequence if not exists sq_idambiente start with 1 increment by 1;
create sequence if not exists sq_iddadospublicacao start with 1 increment by 1;
create sequence if not exists sq_idkanban start with 1 increment by 1;
create sequence if not exists SQ_IDLOG start with 1 increment by 1;
create sequence if not exists SQ_IDLOGPLANEJAMENTO start with 1 increment by 1;
create sequence if not exists SQ_IDLOGVERSIONAMENTO start with 1 increment by 1;

create table if not exists APLICACAO (
    id bigint not null,
    tag_versao1 bigint not null,
    tag_versao2 bigint not null,
    tag_versao3 bigint not null,
    tag_versao4 bigint not null,
    SRVPRDBKP varchar(255),
    SRVPRDCOM varchar(255),
    SRVPRDDEST varchar(255),
    SRVPRDEXC varchar(255),
    SRVPRDIP varchar(255),
    cliente varchar(255) not null,
    mm_dadospublicacao varchar(255),
    nome_pacote varchar(255),
    nr_versaojava varchar(255) check ((nr_versaojava in ('11','17','08','21'))),
    pacotes varchar(255),
    projeto_svn varchar(255) not null,
    sistema varchar(255) not null,
    sn_ativo varchar(255) check ((sn_ativo in ('N','S'))),
    sn_processoautomatico varchar(255),
    sn_publicacao varchar(255) check ((sn_publicacao in ('N','S'))),
    srvaceite varchar(255) not null,
    srvaprovecliente varchar(255) not null,
    srvaproveqa varchar(255) not null,
    srvdev varchar(255) not null,
    srvempacot varchar(255) not null,
    srvhom varchar(255) not null,
    srvpublic varchar(255) not null,
    srvqa varchar(255) not null,
    srvversion varchar(255) not null,
    tecnologia varchar(255) not null check ((tecnologia in ('DELPHI','JAVA','PHP','DOTNET','ETL','PROTOTIPO','BPMN','MOBILE','VUE','REACT','ANGULAR'))),
    primary key (id)
);

create table if not exists USUARIO (
    id bigint not null,
    ultimo_acesso timestamp(6),
    login varchar(255),
    nome varchar(255),
    senha varchar(255),
    primary key (id)
);

create table if not exists ACEITE (
    aplicacao_id bigint references APLICACAO,
    fim timestamp(6),
    id bigint not null,
    inicio timestamp(6),
    usuario_id bigint references USUARIO,
    ambiente varchar(255) check ((ambiente in ('PRODUCAO','DESENVOLVIMENTO','HOMOLOGACAO','ACEITE','NENHUM'))),
    branch varchar(255),
    status varchar(255) check ((status in ('BLOQUEADO','DESCARTADO','LIBERADO'))),
    versao varchar(255),
    primary key (id)
);

create table if not exists AUTORIZACAO (
    aplicacao_id bigint references APLICACAO,
    autorizacao timestamp(6),
    data timestamp(6),
    id bigint not null,
    usuario_id bigint references USUARIO,
    branch varchar(255),
    versao varchar(255),
    primary key (id)
);

create table if not exists DESENVOLVIMENTO (
    aplicacao_id bigint not null references APLICACAO,
    fim timestamp(6),
    id bigint not null,
    inicio timestamp(6),
    usuario_id bigint not null references USUARIO,
    branch varchar(255),
    status varchar(255) check ((status in ('BLOQUEADO','DESCARTADO','LIBERADO'))),
    primary key (id)
);

create table if not exists EMPACOTAMENTO (
    aceite char(1) check ((aceite in ('N','S'))),
    commit char(1) check ((commit in ('N','S'))),
    aplicacao_id bigint not null references APLICACAO,
    fim timestamp(6),
    id bigint not null,
    inicio timestamp(6),
    usuario_id bigint not null references USUARIO,
    branch varchar(255),
    versao varchar(255),
    primary key (id)
);

create table if not exists HOMOLOGACAO (
    aplicacao_id bigint references APLICACAO,
    fim timestamp(6),
    id bigint not null,
    inicio timestamp(6),
    usuario_id bigint references USUARIO,
    branch varchar(255),
    status varchar(255) check ((status in ('BLOQUEADO','DESCARTADO','LIBERADO'))),
    primary key (id)
);

create table if not exists PACOTE (
    aplicacao_id bigint references APLICACAO,
    data timestamp(6),
    id bigint not null,
    nome_arquivo varchar(255),
    versao varchar(255),
    arquivo bytea,
    primary key (id)
);

create table if not exists PARAMETRO (
    id bigint not null,
    chave varchar(255),
    conteudo varchar(255),
    primary key (id)
);

create table if not exists tb_kanban (
    id_kanban bigint not null,
    cd_homologacaoraia varchar(255),
    cd_publicacaoraia varchar(255),
    cd_token varchar(255),
    cd_versionamentoraia varchar(255),
    nm_homologacaocorfalha varchar(255),
    nm_homologacaocorinicial varchar(255),
    nm_homologacaocorsucesso varchar(255),
    nm_kanban varchar(255),
    nm_publicacaocorfalha varchar(255),
    nm_publicacaocorinicial varchar(255),
    nm_publicacaocorsucesso varchar(255),
    nm_versionamentocorfalha varchar(255),
    nm_versionamentocorinicial varchar(255),
    nm_versionamentocorsucesso varchar(255),
    primary key (id_kanban)
);

create table if not exists PLANEJAMENTO (
    aplicacao_id bigint references APLICACAO,
    data timestamp(6),
    id bigint not null,
    id_kanban bigint references tb_kanban,
    usuario_id bigint references USUARIO,
    versao varchar(255),
    primary key (id)
);

create table if not exists PLANEJAMENTO_SOL (
    data timestamp(6),
    id bigint not null,
    planejamento_id bigint references PLANEJAMENTO,
    usuario_id bigint references USUARIO,
    branch varchar(255),
    primary key (id)
);

create table if not exists PUBLICACAO (
    aplicacao_id bigint references APLICACAO,
    data timestamp(6),
    data_cancelamento timestamp(6),
    id bigint not null,
    tag_versao1 bigint,
    tag_versao2 bigint,
    tag_versao3 bigint,
    tag_versao4 bigint,
    usuario_cancelamento_id bigint references USUARIO,
    usuario_id bigint references USUARIO,
    status varchar(255) check ((status in ('PUBLICADO','CANCELADO'))),
    tag varchar(255),
    primary key (id)
);

create table if not exists QUALIDADE (
    aplicacao_id bigint references APLICACAO,
    fim timestamp(6),
    id bigint not null,
    inicio timestamp(6),
    usuario_id bigint references USUARIO,
    branch varchar(255),
    status varchar(255) check ((status in ('BLOQUEADO','DESCARTADO','LIBERADO'))),
    primary key (id)
);

create table if not exists SEQUENCIA (
    id bigint not null,
    valor bigint,
    chave varchar(255),
    primary key (id)
);

create table if not exists SOLICITACAO (
    numero_solicitacao bigint not null,
    descricao varchar(100),
    nome_pacote varchar(100),
    branch varchar(255),
    primary key (numero_solicitacao)
);

create table if not exists tb_ambiente (
    id_ambiente bigint not null,
    ds_caminho varchar(255),
    ds_ip varchar(255),
    ds_senha varchar(255),
    ds_usuario varchar(255),
    nm_ambiente varchar(255),
    tp_ambiente varchar(255) check ((tp_ambiente in ('PRODUCAO','DESENVOLVIMENTO','HOMOLOGACAO','ACEITE','NENHUM'))),
    primary key (id_ambiente)
);

create table if not exists tb_aplicacao_ambiente (
    id_ambiente bigint not null references tb_ambiente,
    id_aplicacao bigint not null references APLICACAO,
    primary key (id_aplicacao, id_ambiente)
);

create table if not exists tb_dadospublicacao (
    nr_porta integer not null,
    sn_contingencia varchar(1) not null check ((sn_contingencia in ('N','S'))),
    tp_ambiente varchar(3) not null check ((tp_ambiente in ('DEV','HML','POC','PPR','PRD'))),
    tp_local varchar(4) not null check ((tp_local in ('DSF','BEL','CGR','CMG','CPQ','GYN','JPA','MCP','MCZ','MOD','PCNI','SJC','SlS','SJZ','SOD','THE','UDI'))),
    tp_modulo varchar(3) not null check ((tp_modulo in ('ADM','ADW','EJB','JOB','WSR','WS1','WS2','WEB','SWB'))),
    id_aplicacao bigint not null references APLICACAO,
    id_dadospublicacao bigint not null,
    ds_artefato varchar(500) not null,
    ds_comandoantescompilacao varchar(500) not null,
    ds_comandoreiniciarservidor varchar(500) not null,
    ds_ipservidor varchar(500) not null,
    ds_no varchar(500) not null,
    ds_pathservidor varchar(500) not null,
    primary key (id_dadospublicacao)
);

create table if not exists TB_EMPACOTAMENTOCONFLITO (
    dt_conflito timestamp(6),
    id_aplicacao bigint references APLICACAO,
    id_empacotamentoconflito bigint not null,
    id_usuario bigint references USUARIO,
    nr_versao varchar(255),
    primary key (id_empacotamentoconflito)
);

create table if not exists TB_EMPACOTAMENTOHISTORICO (
    dt_final timestamp(6),
    dt_inicial timestamp(6),
    id_aplicacao bigint references APLICACAO,
    id_empacotamentohistorico bigint not null,
    id_usuario bigint references USUARIO,
    nr_versao varchar(255),
    primary key (id_empacotamentohistorico)
);

create table if not exists tb_log (
    dt_log timestamp(6),
    id_log bigint not null,
    id_usuario bigint references USUARIO,
    gn_mensagem varchar(200),
    primary key (id_log)
);

create table if not exists tb_logplanejamento (
    dt_log timestamp(6),
    id_logplanejamento bigint not null,
    id_planejamento bigint references PLANEJAMENTO,
    id_usuario bigint references USUARIO,
    gn_mensagem varchar(200),
    primary key (id_logplanejamento)
);

create table if not exists tb_logversionamento (
    dt_log timestamp(6),
    id_aceite bigint references ACEITE,
    id_desenvolvimento bigint references DESENVOLVIMENTO,
    id_logversionamento bigint not null,
    id_usuario bigint references USUARIO,
    gn_mensagem varchar(200),
    primary key (id_logversionamento)
);

create table if not exists TB_VERSIONAMENTOCONFLITO (
    dt_conflito timestamp(6),
    id_aplicacao bigint references APLICACAO,
    id_usuario bigint references USUARIO,
    id_versionamentoconflito bigint not null,
    nr_versao varchar(255),
    primary key (id_versionamentoconflito)
);

create table if not exists VERSIONAMENTO (
    aplicacao_id bigint references APLICACAO,
    fim timestamp(6),
    id bigint not null,
    inicio timestamp(6),
    tag_versao1 bigint,
    tag_versao2 bigint,
    tag_versao3 bigint,
    tag_versao4 bigint,
    usuario_id bigint references USUARIO,
    branch varchar(255),
    status varchar(255) check ((status in ('BLOQUEADO','DESCARTADO','LIBERADO'))),
    tag varchar(255),
    versao varchar(255),
    primary key (id)
);
