/*
 * Stores each ModuloType as its abbreviation and reads it back; autoApply makes JPA use it for
 * every ModuloType attribute without a Convert annotation.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class ModuloJpaConverter implements AttributeConverter<ModuloType, String> {

    @Override
    public String convertToDatabaseColumn(ModuloType valueEnum) {
        return valueEnum == null ? null : valueEnum.getAbbreviation();
    }

    @Override
    public ModuloType convertToEntityAttribute(final String valueDataBase) {
        // A stored code with no match becomes null.
        return valueDataBase == null ? null : ModuloType.abbreviationToEnum(valueDataBase);
    }
}
