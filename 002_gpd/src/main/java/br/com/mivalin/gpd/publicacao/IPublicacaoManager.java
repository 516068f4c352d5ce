/*
 * Local EJB contract for publication records: recording one from a versioning entry, cancelling
 * it, listing current and published entries, searching by tag within an application, and
 * backfilling numeric tag columns.
 */
package br.com.mivalin.gpd.publicacao;

import br.com.mivalin.gpd.versionamento.VersionamentoEntity;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IPublicacaoManager extends CrudRepository<PublicacaoEntity> {
	public void incluir( VersionamentoEntity versionamentoEntity, String login );
	public List<PublicacaoEntity> listaVersaoServidor();
	public Set<PublicacaoEntity> listaPublicacao();
	public void cancelar( Long id, String login );	
	public List<PublicacaoEntity> pesquisaTagAplicacao( String tag, Long aplicacaoId );
	public List<PublicacaoEntity> pesquisaTagAplicacao( List<String> listaTag, Long aplicacaoId );
	public void ajustaTags();
}
