/*
 * Auto-applied JPA converter that stores a VersaoJavaType as its abbreviation and reads it back
 * through VersaoJavaType.abbreviationToEnum; null stays null in both directions.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class JavaJpaConverter implements AttributeConverter<VersaoJavaType, String> {

  @Override
  public String convertToDatabaseColumn(VersaoJavaType valueEnum) {
    return valueEnum == null ? null : valueEnum.getAbbreviation();
  }

  @Override
  public VersaoJavaType convertToEntityAttribute(String valueDataBase) {
    return valueDataBase == null ? null : VersaoJavaType.abbreviationToEnum(valueDataBase);
  }
}
