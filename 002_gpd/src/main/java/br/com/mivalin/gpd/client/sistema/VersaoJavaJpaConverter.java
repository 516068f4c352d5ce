/*
 * Auto-applied JPA converter that stores a VersaoJavaType as its abbreviation and reads it back.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import static java.util.Objects.isNull;

@Converter(autoApply = true)
public class VersaoJavaJpaConverter implements AttributeConverter<VersaoJavaType, String> {

    @Override
    public String convertToDatabaseColumn(VersaoJavaType valueEnum) {
        // Null passes through as a null column.
        return isNull(valueEnum) ? null : valueEnum.getAbbreviation();
    }

    @Override
    public VersaoJavaType convertToEntityAttribute(String valueDataBase) {
        // A stored value that matches no constant also comes back as null, from
        // abbreviationToEnum.
        return isNull(valueDataBase) ? null : VersaoJavaType.abbreviationToEnum(valueDataBase);
    }
}
