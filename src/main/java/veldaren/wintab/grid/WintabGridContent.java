package veldaren.wintab.grid;

import java.awt.Component;

/**
 * Saved content of a grid window: it takes the grid to store its cells. The static helpers build
 * the keys under which contents are kept in the workspace.
 */
public interface WintabGridContent {

  /** Stores the grid's current cells in this content. */
  void setGrid(Component grid);

  /** Settings key of a content: its type name, plus the content key when there is one. */
  static String createKey(String name, String contentKey) {
    if (contentKey == null || contentKey.isEmpty()) {
      return name;
    }
    return name + '.' + contentKey;
  }

  /** Key of a content's configuration for a user key. */
  static String configKey(String id, String userKey) {
    return createKey(id, userKey);
  }
}
