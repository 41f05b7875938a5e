package veldaren.wintab.grid;

/**
 * Builds the keys under which the settings of grid window contents are stored.
 */
public final class WintabGridContent {

  private static final char SEPARATOR = '.';

  private WintabGridContent() {
  }

  /** Settings key of a content: its type name, plus the content key when there is one. */
  public static String createKey(String name, String contentKey) {
    if (contentKey == null || contentKey.isEmpty()) {
      return name;
    }
    return name + SEPARATOR + contentKey;
  }

  /** Key of a content's configuration for a user key. */
  public static String configKey(String id, String userKey) {
    return createKey(id, userKey);
  }
}
