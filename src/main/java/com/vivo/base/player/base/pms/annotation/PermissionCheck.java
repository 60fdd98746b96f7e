/*
 * Marks a method whose execution PermissionAspect wraps. value lists the permissions it needs, and
 * requestCode (default -1) is passed back to the callbacks.
 */
package com.vivo.base.player.base.pms.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionCheck {
  String[] value();

  int requestCode() default -1;
}
