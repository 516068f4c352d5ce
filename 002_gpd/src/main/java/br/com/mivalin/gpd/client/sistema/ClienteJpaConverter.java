/*
 * Auto-applied JPA converter that stores a ClienteType as its abbreviation and resolves it back
 * with ClienteType.abbreviationToEnum, leaving null as null.
 */
package br.com.mivalin.gpd.client.sistema;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class ClienteJpaConverter implements AttributeConverter<ClienteType, String> {

	@Override
	public String convertToDatabaseColumn(ClienteType valueEnum) {
		return valueEnum == null ? null : valueEnum.getAbbreviation();
	}

	@Override
	public ClienteType convertToEntityAttribute(String valueDataBase) {
		return valueDataBase == null ? null : ClienteType.abbreviationToEnum(valueDataBase);
	}
}
