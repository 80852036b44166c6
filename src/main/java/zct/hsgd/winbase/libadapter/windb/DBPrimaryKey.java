/*
 * Kept at runtime on fields so it can be read by reflection; auto-increment stays off unless
 * isAutoAdd is true.
 */
package zct.hsgd.winbase.libadapter.windb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注实体的主键字段；isAutoAdd 为 true 时由数据库自增分配
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBPrimaryKey {
    boolean isAutoAdd() default false;
}
