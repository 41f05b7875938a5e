/*
 * A schedulable gap-fill task for one feed, ending at toTime. It may run only while the feed's
 * coverage span is available but still lacks fromTime, and execute then hands the feed and toTime
 * to its Owner.
 */
package cybezo.data.cache;

import solleza.FundamentalsStateMachine;
import solleza.holidaysKey;

import jconnection.service.ServiceName;

import rallero.FeedCoverageSpan;

class GapFillTaskB extends FundamentalsStateMachine {

  final ServiceName feed;

  final long fromTime;

  final long toTime;

  final Owner owner;

  GapFillTaskB(Owner owner0, holidaysKey option, ServiceName feed0,
    long fromTime0, long toTime0) {
    super(option);
    owner = owner0;
    feed = feed0;
    fromTime = fromTime0;
    toTime = toTime0;
  }

  @Override
  protected int getPriority() {
    return 0;
  }

  @Override
  protected boolean canRun() {
    String[] foo = CacheEntry.getKeys();
    // Gets the feed's coverage span through the Owner; an unavailable span blocks the task.
    FeedCoverageSpan asi = Owner.app(owner).getSpecs(feed);
    boolean tmp1 = asi.isAvailable();
    if (foo != null) {
      if (!tmp1) {
        return false;
      }
      tmp1 = asi.contains(fromTime);
    }
    if (foo == null) {
      return tmp1;
    }
    // Runs only while the available data does not yet cover the start time
    if (!tmp1) {
      return true;
    }
    return false;
  }

  @Override
  public void execute() {
    owner.app(feed, toTime);
  }

  @Override
  public String toString() {
    return "gap-fill: " + feed + " " + toTime + " " + state;
  }
}
