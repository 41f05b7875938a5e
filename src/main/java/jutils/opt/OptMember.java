package jutils.opt;

import java.lang.reflect.Field;

/**
 * A field of a class read by reflection.
 */
public class OptMember {
  private final Field field;

  public OptMember(Field field) {
    this.field = field;
  }

  public int getModifiers() {
    return field.getModifiers();
  }

  /** Lets the field be read even when not public. */
  public void makeAccessible() {
    field.setAccessible(true);
  }

  /** The field's value in the object (null for a static field). */
  public Object get(Object target) {
    try {
      return field.get(target);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException("Cannot read " + field, e);
    }
  }
}
