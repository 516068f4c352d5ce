// Stand-in for the jarch framework (not served by any registry): CDI qualifier of the event fired when an entity is loaded for a CRUD screen.
package br.com.jarch.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface JArchEventLoadCrud {
}
