/*
 * Enumerates client locations, each pairing a stored abbreviation with a message-bundle key;
 * getDescription resolves the key through BundleUtils on each call, so the text comes from the
 * bundle, not from a fixed string.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum ClienteType {
  TODOS("TODOS", "label.todos"),
  BEL("BEL", "label.belem"),
  CGR("CGR", "label.campoGrande"),
  CMG("CMG", "label.corumba"),
  CPQ("CPQ", "label.campinas"),
  GYN("GYN", "label.goiania"),
  JPA("JPA", "label.joaoPessoa"),
  MCP("MCP", "label.macapa"),
  MCZ("MCZ", "label.maceio"),
  MOD("MOD", "label.modelo"),
  PCNI("PCNI", "label.novaIguaçu"),
  SJC("SJC", "label.saoJoseDosCampos"),
  SLS("SlS", "label.saoLourenco"),
  SJZ("SJZ", "label.saoLuiz"),
  SOD("SOD", "label.sorocaba"),
  THE("THE", "label.teresina"),
  UDI("UDI", "label.uberlandia");

  private final String abbreviation;
  private final String description;

  ClienteType(String abbreviation, String description) {
    this.abbreviation = abbreviation;
    this.description = description;
  }

  public String getAbbreviation() {
    return this.abbreviation;
  }

  public String getDescription() {
    return BundleUtils.messageBundle(this.description);
  }

	/**
	 * Case-sensitive linear scan that returns null for an unmatched or null abbreviation.
	 */
	public static ClienteType abbreviationToEnum(String abbreviation) {
    return Arrays.stream(values())
        .filter(m -> m.getAbbreviation().equals(abbreviation))
        .findAny()
        .orElse(null);
  }
  public static Collection<ClienteType> getCollection() {
    return Arrays.stream(ClienteType.values()).collect(Collectors.toCollection(ArrayList::new));
  }
}
