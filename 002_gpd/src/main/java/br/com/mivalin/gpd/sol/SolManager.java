/*
 * Resolves a SOL number to a display description, reading the local SOLICITACAO rows first. It
 * falls back to the Kanban development-column endpoints only when that table holds no rows at all.
 * There it fetches each endpoint over HTTP and cuts the task name and description out of the raw
 * response text by string search. Every failure along the way ends in a fixed message string
 * rather than an exception.
 */
package br.com.mivalin.gpd.sol;

import br.com.mivalin.gpd.util.RequestHttpUtils;
import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.util.CharacterUtils;
import br.com.jarch.util.LogUtils;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class SolManager extends CrudDao<SolEntity> implements ISolManager {

    /**
     * Endpoints are tried in array order, and the first response that contains the SOL number
     * decides the result.
     */
    private final String[] DESCRICAO_KANBAN_RAIA_DESENVOLVIMENTO = {
            "https://kanbanflow.com/api/v1/tasks?apiToken=KANBANFLOW_API_TOKEN_1&columnName=Desenvolvimento",
            "https://kanbanflow.com/api/v1/tasks?apiToken=KANBANFLOW_API_TOKEN_2&columnName=Desenvolvimento",
            "https://kanbanflow.com/api/v1/tasks?apiToken=KANBANFLOW_API_TOKEN_3&columnName=Desenvolvimento",
            "https://kanbanflow.com/api/v1/tasks?apiToken=KANBANFLOW_API_TOKEN_4&columnName=Desenvolvimento",
            "https://kanbanflow.com/api/v1/tasks?apiToken=KANBANFLOW_API_TOKEN_5&columnName=Desenvolvimento",
    };
    private static final String APPLICATION_JSON = "application/json";
    private static final String CONTENT_TYPE = "Content-type";
    public static final int CONTENT_LENGTH = 5000;
    public static final int CONNECT_TIMEOUT = 60000;

    @Override
    public String descricaoSol(Long numeroSol) {
        TypedQuery<SolEntity> query = getEntityManager().createQuery("FROM SolEntity WHERE id = :numeroSol",
                SolEntity.class);
        query.setParameter("numeroSol", numeroSol);
        // Verificando se a SOL existe na tabela de SOL local.
        try {
            // getSingleResult throws NoResultException when no row has this id, and that exception
            // is what routes to the fallback below.
            String retorno = query.getSingleResult().getDescricao();
            return retorno;
        } catch (NoResultException ex) {
            // Não localizada na tabela de SOL local.
            // Não existe registro nenhum na tabela de SOL local, então a SOL será buscada no KANBAN.
            if (!existeRegistro()) {
                // If the local table has rows but none for this id, Kanban is skipped and the
                // final not-found message is returned.
                try {
                    for (String url : DESCRICAO_KANBAN_RAIA_DESENVOLVIMENTO) {
                        String retorno;
                        try {
                            retorno = RequestHttpUtils.getUrl(url);
                        } catch (Exception exUrl) {
                            // A failed request moves on to the next endpoint.
                            continue;
                        }
                        // Looks for the literal fragment {"value":N}, where N is the SOL number. A
                        // response without it moves on to the next endpoint.
                        int posicao = retorno.indexOf("{\"value\":" + numeroSol + "}");
                        if (posicao < 0) {
                            continue;
                        }
                        // Keeps only the text before the match. The loop then drops everything up
                        // to each ,"name": marker, so what remains starts at the last name field
                        // before the number.
                        retorno = retorno.substring(0, posicao);
                        while ((posicao = retorno.indexOf(",\"name\":")) > 0) {
                            // Adding 8 skips the eight characters of the ,"name": marker itself.
                            posicao += 8;
                            retorno = retorno.substring(posicao, retorno.length());
                        }
                        // Cuts at the next ,"color" field. If it is absent, indexOf gives -1,
                        // substring throws, and the outer catch returns the not-found message.
                        posicao = retorno.indexOf(",\"color\"");
                        retorno = retorno.substring(0, posicao);
                        // Turns the name and description pair into one line. For example, "Fix
                        // login","description":"Details" becomes "Fix login" - "Details", and
                        // removing the quotes gives Fix login - Details.
                        retorno = retorno.replaceAll(",\"description\":", " - ").replaceAll("\",\"",
                                " - ").replaceAll("\"", "");
                        retorno = CharacterUtils.removeCharEspecial(retorno);
                        // An empty description leaves a trailing " -", so every " - " separator is
                        // removed; for example, Fix login - becomes Fix login.
                        if (retorno.trim().endsWith(" -")) {
                            retorno = retorno.replaceAll(" - ", "");
                        }
                        LogUtils.generate("RETORNO = " + retorno);
                        return retorno;
                    }
                    // Reached when no endpoint response that arrived contained the SOL number.
                    return "KANBAN NÃO LOCALIZADO NA RAIA DE DESENVOLVIMENTO !";
                } catch (Exception ex2) {
                    // Any exception from the string cutting ends here.
                    return "SOL NÃO localizada";
                }
            }
            return "SOL NÃO localizada";
        }
    }

    /**
     * Fetches at most five rows just to learn whether the table has any; returns true when at
     * least one exists.
     */
    public boolean existeRegistro() {
        Query query = getEntityManager().createQuery("FROM SolEntity");
        query.setMaxResults(5);
        return query.getResultList().size() > 0;
    }

}
