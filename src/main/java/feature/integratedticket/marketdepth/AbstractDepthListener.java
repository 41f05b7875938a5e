package feature.integratedticket.marketdepth;

import jclient.RecordEvent;

/**
 * Listener of an instrument's depth data: every record event it receives goes to onRecord.
 */
public abstract class AbstractDepthListener extends QuoteService {

  /** Handles one update of the depth data. */
  public abstract void onRecord(RecordEvent update);

  @Override
  public void onRecordUpdate(RecordEvent event) {
    onRecord(event);
  }
}
