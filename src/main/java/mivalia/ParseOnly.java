/*
 * Marks fields and is kept at runtime so reflection can read it; it has no members.
 */
package mivalia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ParseOnly {
  
}
