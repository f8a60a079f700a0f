// Stand-in for the host platform: marks a field that maps to a bean or inventory property.
package com.obviro.core.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BeanProperty {
    String value() default "";

    boolean oid() default false;
}
