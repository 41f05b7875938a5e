/*
 * Tells whether an array is null or has length 0.
 */
package twslaunch.jutils;

/**
 * Array checks.
 */
public final class ArrayUtils {
  private ArrayUtils() {
  }

  public static boolean isEmpty(Object[] array) {
    return array == null || array.length == 0;
  }
}
