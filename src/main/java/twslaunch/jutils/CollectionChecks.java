package twslaunch.jutils;

import jutils.StringUtils;

/**
 * Collection checks; {@link StringUtils} does the work.
 */
public final class CollectionChecks {
  private CollectionChecks() {
  }

  /** True for null or an empty collection, map or array. */
  public static boolean isEmpty(Object c) {
    return StringUtils.isEmpty(c);
  }
}
