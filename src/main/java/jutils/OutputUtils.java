package jutils;

/**
 * Helpers for the outputs an indicator draws.
 */
public final class OutputUtils {
  private OutputUtils() {
  }

  /** The ids of the given outputs: an output is known by its position in the array. */
  public static int[] getIds(Object[] outputs) {
    int[] ids = new int[outputs.length];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = i;
    }
    return ids;
  }
}
