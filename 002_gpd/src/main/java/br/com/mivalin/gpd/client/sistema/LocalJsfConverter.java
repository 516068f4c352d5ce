/*
 * JSF converter registered as localJsfConverter: it renders a LocalType as its abbreviation and
 * turns a submitted abbreviation back into the constant through LocalType.abbreviationToEnum.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.faces.component.UIComponent;
import jakarta.faces.context.FacesContext;
import jakarta.faces.convert.Converter;
import jakarta.faces.convert.FacesConverter;

@FacesConverter(value = "localJsfConverter")
public class LocalJsfConverter implements Converter<LocalType> {

  @Override
  public LocalType getAsObject(FacesContext facesContext, UIComponent uiComponent, String sigla) {
    return sigla == null ? null : LocalType.abbreviationToEnum(sigla);
  }

  @Override
  public String getAsString(FacesContext facesContext, UIComponent uiComponent, LocalType localType) {
    // A null selection renders as null instead of failing on getAbbreviation.
    if (localType == null) {
      return null;
    }
    return localType.getAbbreviation();
  }
}
