// Stand-in for the jarch framework (not served by any registry): Boolean stored as "S"/"N".
package br.com.jarch.core.jpa.converter.br;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = false)
public class BooleanSNJpaConverter implements AttributeConverter<Boolean, String> {

    @Override
    public String convertToDatabaseColumn(Boolean attribute) {
        return attribute == null ? null : attribute ? "S" : "N";
    }

    @Override
    public Boolean convertToEntityAttribute(String dbData) {
        return dbData == null ? null : "S".equalsIgnoreCase(dbData);
    }
}
