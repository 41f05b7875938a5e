package torlerel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.RecordHandle;
import jclient.record.RecordListener;

/**
 * Listens to the market data record of a dividend cache's contract for one view, regular or
 * frozen, and pushes each new price into the cache, which then recomputes its yields and tells
 * its subscribers.
 */
class TickListener implements RecordHandle, RecordListener {

  private final PageCache cache;
  private final boolean frozen;

  TickListener(PageCache cache, boolean frozen) {
    this.cache = cache;
    this.frozen = frozen;
  }

  /** The view whose price this listener feeds into the cache. */
  TopView getView() {
    return frozen ? TopView.FROZEN : TopView.REGULAR;
  }

  /** The record is needed only while the cache has subscribers. */
  @Override
  public boolean keepAliveAllowed() {
    return false;
  }

  @Override
  public void onUpdate(RecordEvent event) {
    onRecordEvent(event);
  }

  @Override
  public void onRecordEvent(RecordEvent event) {
    if (event == RecordEvent.UNSUBSCRIBED) {
      return;
    }
    Contract2 contract = ClientContext.instance().getContractRegistry().getContract(cache.getConid());
    if (Contract2.isUnavailable(contract)) {
      return;
    }
    PageCache.updateFrom(cache, contract.record().stateOf(this), getView());
  }

  @Override
  public String toString() {
    return "TickListener[" + cache.getConid() + (frozen ? ", frozen]" : "]");
  }
}
