package zct.hsgd.winbase.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field that Json fills. name: the JSON key (default: the field name). opt: the key
 * may be absent; with opt false an absent key is an error.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonColumn {
    String name() default "";

    boolean opt() default false;
}
