/*
 * Declares a runtime-retained method annotation that carries a pointcut string, an isError flag
 * and a message string.
 */
package app.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
public @interface ErrorReport {

    String pointcut();

    boolean isError();

    String message();
}
