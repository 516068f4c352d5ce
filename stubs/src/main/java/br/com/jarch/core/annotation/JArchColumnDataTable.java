// Stand-in for the jarch framework (not served by any registry): column of a list screen's table (metadata only).
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(JArchColumnDataTable.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchColumnDataTable {

    Class<?> classEntity();

    String field();

    String title();

    int width() default 0;

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @interface List {

        JArchColumnDataTable[] value();
    }
}
