/*
 * Runs over the owner's items when Flags.getFlags() returns non-null, calling refresh on the first
 * item and invalidate on every item.
 */
package jalrotor;

import jutils.StringUtils;

class ItemRefreshTask implements Runnable {
  final RefreshOwner owner;

  ItemRefreshTask(RefreshOwner owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    StringUtils[] flags = Flags.getFlags();
    boolean refreshed = false;

    // The owner's list is read at the time the task runs.
    for (RefreshableItem item : RefreshOwner.getItems(owner)) {
      if (flags != null) {
        // only the first item is refreshed, all are invalidated
        if (!refreshed) {
          item.refresh();
          refreshed = true;
        }

        item.invalidate();
      }

      if (flags != null) {
        continue;
      }
      break;
    }
  }
}
