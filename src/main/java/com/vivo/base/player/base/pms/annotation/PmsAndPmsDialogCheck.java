/*
 * Marks a method that PmsAndPmsDialogAspect guards with one permission. The two dialog texts are
 * given as resource ids, or as resource names that are looked up when the id is 0.
 */
package com.vivo.base.player.base.pms.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PmsAndPmsDialogCheck {
  String value();

  int requestCode() default -1;

  int functionNameStrId() default 0;

  int pmsNameStrId() default 0;

  String functionNameStrIdStr() default "";

  String pmsNameStrIdStr() default "";
}
