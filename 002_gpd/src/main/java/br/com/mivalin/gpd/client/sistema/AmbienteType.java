/*
 * Enumerates environments, each with a stored abbreviation and a fixed description that toString
 * returns; static lookups find a constant by either text.
 */
package br.com.mivalin.gpd.client.sistema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum AmbienteType {
  DEV("DEV", "Desenvolvimento"),
  HML("HML", "Homologação"),
  POC("POC", "POC"),
  /**
   * The abbreviation differs from the constant name here: PPR is stored as PREPRD, so lookups by
   * name and by abbreviation give different results.
   */
  PPR("PREPRD", "Pré Produção"),
  PRD("PRD", "Produção");

  private final String abbreviation;
  private final String description;

  AmbienteType(String abbreviation, String description) {
    this.abbreviation = abbreviation;
    this.description = description;
  }

  public String getAbbreviation() {
    return this.abbreviation;
  }

  public String getDescription() {
    return this.description;
  }

  /**
   * Case-sensitive linear scan; it returns null when nothing matches, and also for a null
   * argument, since equals(null) is false.
   */
  public static AmbienteType abbreviationToEnum(String abbreviation) {
    return Arrays.stream(values())
        .filter(m -> m.getAbbreviation().equals(abbreviation))
        .findAny()
        .orElse(null);
  }

  public static AmbienteType descriptionToEnum(String description) {
    return Arrays.stream(values())
        .filter(m -> m.getDescription().equals(description))
        .findAny()
        .orElse(null);
  }

  /**
   * Builds a new mutable list on each call, in declaration order.
   */
  public static Collection<AmbienteType> getCollection() {
    return Arrays.stream(AmbienteType.values()).collect(Collectors.toCollection(ArrayList::new));
  }

  @Override
  public String toString() {
    return getDescription();
  }
}
