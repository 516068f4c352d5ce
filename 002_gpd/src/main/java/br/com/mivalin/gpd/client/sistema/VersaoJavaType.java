/*
 * Supported Java versions, each with a two-character stored abbreviation and a message-bundle key
 * for its label.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum VersaoJavaType {

    JAVA_08("08", "label.versaoJava08"),
    JAVA_11("11", "label.versaoJava11"),
    JAVA_17("17", "label.versaoJava17"),
    JAVA_21("21", "label.versaoJava21");

    private final String abbreviation;
    /**
     * Holds a bundle key, not display text; getDescription resolves it on every call.
     */
    private final String description;

    VersaoJavaType(String abbreviation, String description) {
        this.abbreviation = abbreviation;
        this.description = description;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getDescription() {
        return BundleUtils.messageBundle(description);
    }

    /**
     * Linear scan with exact, case-sensitive match; "8" finds nothing because the stored code is
     * "08", so the result is null.
     */
    public static VersaoJavaType abbreviationToEnum(String abbreviation) {
        return Arrays.stream(VersaoJavaType.values())
                .filter(m -> m.getAbbreviation().equals(abbreviation))
                .findAny()
                .orElse(null);
    }

    /**
     * Returns a new mutable ArrayList in declaration order, so callers may change it without
     * touching the enum.
     */
    public static Collection<VersaoJavaType> getCollection() {
        return Arrays.stream(VersaoJavaType.values())
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
