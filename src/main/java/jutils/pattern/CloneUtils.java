package jutils.pattern;

import java.lang.reflect.Method;

/**
 * Copies of objects through their public clone method.
 */
public final class CloneUtils {
  private CloneUtils() {
  }

  /** A clone of the object, or null for null; fails when the object cannot be cloned. */
  @SuppressWarnings("unchecked")
  public static <T> T copy(T o) {
    if (o == null) {
      return null;
    }
    try {
      Method m = o.getClass().getMethod("clone");
      return (T) m.invoke(o);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot copy " + o.getClass().getName(), e);
    }
  }
}
