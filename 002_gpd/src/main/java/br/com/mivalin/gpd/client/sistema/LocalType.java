/*
 * Fixed list of locations, each pairing a short code with a display name. Both static lookups scan
 * every constant and return null when nothing matches. getCollection copies all constants into a
 * new list, and toString yields the display name, so selection lists show it.
 */
package br.com.mivalin.gpd.client.sistema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum LocalType {

    DSF("DSF", "DSF"),
    BEL("BEL", "Belém"),
    CGR("CGR", "Campo Grande"),
    CMG("CMG", "Corumbá"),
    CPQ("CPQ", "Campinas"),
    GYN("GYN", "Goiânia"),
    JPA("JPA", "João Pessoa"),
    MCP("MCP", "Macapá"),
    MCZ("MCZ", "Macéio"),
    MOD("MOD", "Modelo"),
    PCNI("PCNI", "Nova Iguaçu"),
    SJC("SJC", "São José dos Campos"),
    SLS("SlS", "São Lourenço da Serra"),
    SLZ("SJZ", "São Luiz"),
    SOD("SOD", "Sorocaba"),
    THE("THE", "Teresina"),
    UDI("UDI", "Uberlândia");

    private final String abbreviation;
    private final String description;

    LocalType(String abbreviation, String description) {
        this.abbreviation = abbreviation;
        this.description = description;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Compares the stored abbreviation, not the constant name, using case-sensitive equals; null
     * or unknown input gives null.
     */
    public static LocalType abbreviationToEnum(String abbreviation){
        return Arrays.stream(LocalType.values())
                .filter(m -> m.getAbbreviation().equals(abbreviation))
                .findAny()
                .orElse(null);
    }

    public static LocalType descriptionToEnum(String description){
        return Arrays.stream(LocalType.values())
                .filter(m -> m.getDescription().equals(description))
                .findAny()
                .orElse(null);
    }

    /**
     * Returns a fresh ArrayList on every call, so callers may change it without affecting the
     * enum.
     */
    public static Collection<LocalType> getCollection() {
        return Arrays.stream(LocalType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * For CGR this gives "Campo Grande"; code that needs the constant's identifier must call
     * name().
     */
    @Override
    public String toString() {
        return getDescription();
    }
}
