// Stand-in for the jarch framework (not served by any registry): entity screen configuration (metadata only).
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JArchConfiguration {

    boolean ignorePatternsObjetcsDataBase() default false;

    boolean generateFilterSelection() default true;

    boolean generateDataDetail() default true;

    boolean generateSearch() default true;
}
