// Stand-in for the jarch framework (not served by any registry): lookup code and description attributes (metadata only).
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JArchLookup {

    String codeAttribute();

    String descriptionAttribute();
}
