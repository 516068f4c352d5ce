// Stand-in for the jarch framework (not served by any registry): search field of a list screen (metadata only).
package br.com.jarch.core.annotation;

import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(JArchSearchField.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface JArchSearchField {

    Class<?> classEntity();

    String field();

    String label();

    FieldType type();

    ConditionSearchType condition();

    int row();

    int column();

    int span() default 0;

    boolean visibleCondition() default true;

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @interface List {

        JArchSearchField[] value();
    }
}
