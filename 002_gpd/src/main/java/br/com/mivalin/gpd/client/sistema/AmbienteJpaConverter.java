/*
 * Auto-applied JPA converter that stores an AmbienteType as its abbreviation and reads it back
 * through AmbienteType.abbreviationToEnum; null passes through unchanged both ways.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class AmbienteJpaConverter implements AttributeConverter<AmbienteType, String> {

  @Override
  public String convertToDatabaseColumn(AmbienteType valueEnum) {
    return valueEnum == null ? null : valueEnum.getAbbreviation();
  }

  @Override
  public AmbienteType convertToEntityAttribute(String valueDataBase) {
    // A stored text that matches no abbreviation also yields null.
    return valueDataBase == null ? null : AmbienteType.abbreviationToEnum(valueDataBase);
  }
}
