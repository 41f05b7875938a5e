package feature.integratedticket.marketdepth;

import jclient.RecordEvent;
import jclient.record.RecordBase;

/**
 * Listener of an instrument's quotes and trades: every record event it receives goes to
 * onRecord. The subscription may be kept alive while the listener is away.
 */
public abstract class AbstractTradeListener extends RecordBase {

  /** Handles one quote or trade update. */
  public abstract void onRecord(RecordEvent update);

  @Override
  public void onRecordUpdate(RecordEvent event) {
    onRecord(event);
  }

  @Override
  public boolean keepAliveAllowed() {
    return true;
  }
}
