package jutils.pattern;

/**
 * Object helpers.
 */
public final class ObjectUtils {
  private ObjectUtils() {
  }

  /** The first value that is not null, or null. */
  public static Object firstNonNull(Object... values) {
    return jutils.StringUtils.firstNonNull(values);
  }
}
