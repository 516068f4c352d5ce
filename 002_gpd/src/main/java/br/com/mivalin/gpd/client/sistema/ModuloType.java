/*
 * Lists application modules, each with a stored code and a label. The JPA and JSF converters use
 * the code through abbreviationToEnum and getAbbreviation, while toString and getCollection feed
 * display lists and isWeb groups the web modules.
 */
package br.com.mivalin.gpd.client.sistema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum ModuloType {

    ADM("ADM", "ADM"),
    ADW("ADMWEB", "ADM WEB"),
    EJB("EJB", "EJB"),
    JOB("JOB", "JOB"),
    WSR("WSR", "Serviço"),
    WS1("WS10", "Serviço ABRASF 1.0"),
    WS2("WS203", "Serviço ABRASF 2.03"),
    WEB("WEB", "WEB"),
    SWB("SO-WEB", "Só WEB");

    private final String abbreviation;
    private final String description;

    ModuloType(String abbreviation, String description) {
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
     * Matches the abbreviation case-sensitively, not the constant name: "ADMWEB" finds ADW, while
     * "ADW" gives null.
     */
    public static ModuloType abbreviationToEnum(String abbreviation){
        return Arrays.stream(ModuloType.values())
                .filter(m -> m.getAbbreviation().equals(abbreviation))
                .findAny()
                .orElse(null);
    }

    public static ModuloType descriptionToEnum(String description){
        return Arrays.stream(ModuloType.values())
                .filter(m -> m.getDescription().equals(description))
                .findAny()
                .orElse(null);
    }

    public static Collection<ModuloType> getCollection() {
        return Arrays.stream(ModuloType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Shows the label, e.g. "Só WEB" for SWB.
     */
    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * True only for WEB and SWB; every other module, ADW included, gives false.
     */
    public boolean isWeb() {
        return this.equals(WEB) || this.equals(SWB);
    }
}
