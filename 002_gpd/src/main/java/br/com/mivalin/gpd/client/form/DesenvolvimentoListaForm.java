/*
 * Wraps a list of DesenvolvimentoForm entries that starts empty; adiciona appends to whichever
 * list setLista last installed.
 */
package br.com.mivalin.gpd.client.form;

import java.util.ArrayList;
import java.util.List;

public class DesenvolvimentoListaForm {

	private List<DesenvolvimentoForm> lista = new ArrayList<DesenvolvimentoForm>();

	public List<DesenvolvimentoForm> getLista() {
		return lista;
	}

	public void setLista(List<DesenvolvimentoForm> lista) {
		this.lista = lista;
	}
	
	public void adiciona(DesenvolvimentoForm form) {
		lista.add(form);
	}
	
}
