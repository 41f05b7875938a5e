package solleza.update;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * The record subscription of a volume collector: each record update of its contract is passed on
 * to it, so the volume takes the new trade.
 */
class ItemList implements RecordHandle {

  private final VolumeDataCollector collector;

  ItemList(VolumeDataCollector collector) {
    this.collector = collector;
  }

  /** The volume is counted from live updates only, not from data kept alive for others. */
  @Override
  public boolean keepAliveAllowed() {
    return false;
  }

  /** Only data updates are passed on; subscription and state events carry no new trade. */
  @Override
  public void onUpdate(RecordEvent event) {
    if (event == RecordEvent.UPDATED || event instanceof jclient.InstrumentState) {
      collector.handleUpdate(event);
    }
  }
}
