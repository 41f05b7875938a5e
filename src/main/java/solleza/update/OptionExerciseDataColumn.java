package solleza.update;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * Passes the record updates of a subscriber's instrument on to it, so its values are reloaded.
 */
class OptionExerciseDataColumn implements RecordHandle {

  private final MarkerPriceSubscriber owner;
  private final boolean keepAlive;

  OptionExerciseDataColumn(MarkerPriceSubscriber owner, Boolean keepAlive) {
    this.owner = owner;
    this.keepAlive = keepAlive == null || keepAlive;
  }

  @Override
  public boolean keepAliveAllowed() {
    return keepAlive;
  }

  @Override
  public void onUpdate(RecordEvent event) {
    owner.onChange(event);
  }
}
