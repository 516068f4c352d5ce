/*
 * Holds DesenvolvimentoForm items, starting from an empty ArrayList. setLista replaces that list,
 * so adiciona then appends to the supplied one; setting null makes adiciona throw
 * NullPointerException.
 */
package br.com.mivalin.gpd.form;

import java.util.ArrayList;
import java.util.List;

public class DesenvolvimentoListaForm {

	private List<DesenvolvimentoForm> lista = new ArrayList<>();

	public List<DesenvolvimentoForm> getLista() {
		return lista;
	}

	public void setLista(final List<DesenvolvimentoForm> lista) {
		this.lista = lista;
	}

	public void adiciona(final DesenvolvimentoForm form) {
		lista.add(form);
	}

}
