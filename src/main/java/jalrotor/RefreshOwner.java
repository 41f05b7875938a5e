package jalrotor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Keeps the refreshable items of a list and refreshes them on the event thread on request.
 */
class RefreshOwner {
  private final List<RefreshableItem> items = new CopyOnWriteArrayList<>();

  /** Adds an item to be refreshed. */
  void addItem(RefreshableItem item) {
    if (!items.contains(item)) {
      items.add(item);
    }
  }

  /** Removes an item, which is not refreshed any more. */
  void removeItem(RefreshableItem item) {
    items.remove(item);
  }

  /** Schedules a refresh of the items on the event thread. */
  void requestRefresh() {
    SwingUtilities.invokeLater(new ItemRefreshTask(this));
  }

  /** The owner's items, in the order they were added. */
  static List<RefreshableItem> getItems(RefreshOwner owner) {
    return owner.items;
  }
}
