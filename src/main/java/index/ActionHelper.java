package index;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the index entries of every region, as the session's index cache holds them.
 */
final class ActionHelper {

  private static final ActionHelper INSTANCE = new ActionHelper();

  private ActionHelper() {
  }

  static ActionHelper getInstance() {
    return INSTANCE;
  }

  /** The cached entries of all regions, region by region in declaration order. */
  List<IndexEntry> getEntries() {
    List<IndexEntry> entries = new ArrayList<>();
    for (Region region : Region.values()) {
      entries.addAll(region.indexes());
    }
    return entries;
  }
}
