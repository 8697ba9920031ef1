// Replacement for ActiveAndroid's @Column: marks a model field stored as a table column, with its constraints.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * What SQLite does when a row breaks the column's UNIQUE constraint.
     */
    enum ConflictAction {
        ABORT, REPLACE
    }

    /**
     * The column name; empty means the field's name.
     */
    String name() default "";

    boolean notNull() default false;

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.ABORT;
}
