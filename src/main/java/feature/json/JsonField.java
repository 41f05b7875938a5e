package feature.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to a member of a JSON object. The member name is taken from {@link #name()},
 * else {@link #key()}, else {@link #a()}; with none given the field name is used. Element and
 * value types tell the mapper what to build for collections, maps and nested objects.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JsonField {

   /** The JSON member name. */
   String name() default "";

   /** The JSON member name, as used by the older mapped types. */
   String key() default "";

   /** The JSON member name, as used by the chart input types. */
   String a() default "";

   /** Element type for the chart input types. */
   Class<?> b() default Object.class;

   /** Type of the value, or of the elements of a collection. */
   Class<?> type() default Object.class;

   /** Type of the elements of a list or array. */
   Class<?> elementType() default Object.class;

   /** Type of the elements of a list. */
   Class<?> listType() default Object.class;

   /** The collection class to fill. */
   Class<?> collectionType() default Object.class;

   /** Type of the values of a map. */
   Class<?> mapValueType() default Object.class;

   /** Type of a nested object. */
   Class<?> objectType() default Object.class;

   /** True when the member may be missing from the JSON. */
   boolean optional() default false;
}
