/*
 * Annotation for type declarations, retained at runtime so it can be read through reflection, with
 * an optional name attribute.
 */
package com.valvivia.framework.cache.listener;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ObserveSubject {
    String name() default "";
}
