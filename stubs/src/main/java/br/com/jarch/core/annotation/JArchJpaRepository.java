// Stand-in for the jarch framework (not served by any registry): bean-defining stereotype for JPA repositories.
package br.com.jarch.core.annotation;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.Stereotype;
import jakarta.transaction.Transactional;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Application-scoped bean whose methods, called from outside, join the caller's transaction or
 * start one (REQUIRED), so a method that calls another on this runs in a transaction too.
 */
@Stereotype
@ApplicationScoped
@Transactional
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JArchJpaRepository {
}
