package oracle.eclipse.tools.rest.runtime.datatype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the attribute of an ObjectType getter. An empty name, void.class, false and an empty
 * format each mean none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Attribute {
	String name() default "";

	Class<?> type() default void.class;

	boolean multiple() default false;

	String format() default "";
}
