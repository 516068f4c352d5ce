/*
 * JSF converter, registered as moduloJsfConverter, that renders a ModuloType as its abbreviation
 * and turns a submitted abbreviation back into the constant.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.faces.component.UIComponent;
import jakarta.faces.context.FacesContext;
import jakarta.faces.convert.Converter;
import jakarta.faces.convert.FacesConverter;

@FacesConverter(value = "moduloJsfConverter")
public class ModuloJsfConverter implements Converter<ModuloType> {

    @Override
    public ModuloType getAsObject(FacesContext facesContext, UIComponent uiComponent, String sigla) {
        // Unknown or empty input yields null rather than a ConverterException, e.g. "WS2" gives
        // null while "WS203" gives WS2.
        return sigla == null ? null: ModuloType.abbreviationToEnum(sigla);
    }

    @Override
    public String getAsString(FacesContext facesContext, UIComponent uiComponent, ModuloType moduloType) {
        if (moduloType == null) {
            return null;
        }
        return moduloType.getAbbreviation();
    }
}
