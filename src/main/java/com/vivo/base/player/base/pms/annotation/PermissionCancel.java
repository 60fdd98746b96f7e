/*
 * Runtime-retained annotation for methods that carries a request code, which defaults to -1 when
 * not given.
 */
package com.vivo.base.player.base.pms.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionCancel {

  int requestCode() default -1;
}
