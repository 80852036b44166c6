// Stand-in for the router annotation library (not served by any registry): marks a provider method
// with the path it answers.
package com.hxd.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RouterPath {
    String value();
}
