// Stand-in for the jarch framework (not served by any registry): one ascending attribute of a JArchOrderBy.
package br.com.jarch.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface JArchOrderByField {

    String value();
}
