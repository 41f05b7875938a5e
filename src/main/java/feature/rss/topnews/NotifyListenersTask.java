/*
 * Runnable that hands one response to each listener in a set captured beforehand, casting every
 * element to TopNewsResponseListener as it goes.
 */
package feature.rss.topnews;

import java.util.Set;

class NotifyListenersTask implements Runnable {

  final TopNewsResponse response;
  final Set listeners;
  final TopNewsRequest owner;

  NotifyListenersTask(TopNewsRequest owner0, Set snapshot, TopNewsResponse rp) {
    this.owner = owner0;
    this.listeners = snapshot;
    this.response = rp;
  }

  @Override
  public void run() {
    for (Object ln : listeners) {
      ((TopNewsResponseListener) ln).onResponse(response);
    }
  }
}
