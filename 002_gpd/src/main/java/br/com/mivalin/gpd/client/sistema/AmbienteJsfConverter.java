/*
 * JSF converter registered as ambienteJsfConverter: it renders an AmbienteType as its abbreviation
 * and turns a submitted abbreviation back into the constant, with null mapped to null.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.faces.component.UIComponent;
import jakarta.faces.context.FacesContext;
import jakarta.faces.convert.Converter;
import jakarta.faces.convert.FacesConverter;

@FacesConverter(value = "ambienteJsfConverter")
public class AmbienteJsfConverter implements Converter<AmbienteType> {

  @Override
  public AmbienteType getAsObject(FacesContext facesContext, UIComponent uiComponent, String sigla) {
    // A value that matches no abbreviation yields null rather than a conversion error.
    return sigla == null ? null : AmbienteType.abbreviationToEnum(sigla);
  }

  @Override
  public String getAsString(FacesContext facesContext, UIComponent uiComponent, AmbienteType ambienteType) {
    if (ambienteType == null) {
      return null;
    }
    return ambienteType.getAbbreviation();
  }
}
