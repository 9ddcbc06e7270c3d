/*
 * Method annotation retained at runtime, carrying a request id that is -1 when not given and an
 * action string, both readable through reflection.
 */
package com.valvivia.framework.http.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestCallback {
    int requestId() default -1;

    String action() default "";
}
