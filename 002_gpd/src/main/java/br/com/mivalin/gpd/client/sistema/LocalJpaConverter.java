/*
 * Auto-applied JPA converter that stores a LocalType as its abbreviation and restores it through
 * LocalType.abbreviationToEnum, leaving null unchanged both ways.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class LocalJpaConverter implements AttributeConverter<LocalType, String> {

  @Override
  public String convertToDatabaseColumn(LocalType valueEnum) {
    return valueEnum == null ? null : valueEnum.getAbbreviation();
  }

  @Override
  public LocalType convertToEntityAttribute(String valueDataBase) {
    return valueDataBase == null ? null : LocalType.abbreviationToEnum(valueDataBase);
  }
}
