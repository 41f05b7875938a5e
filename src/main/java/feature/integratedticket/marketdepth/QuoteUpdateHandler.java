/*
 * Passes instrument-state events for one instrument to secondaryOfferingsKey.handleQuote, but only
 * while controlKey() is non-null and only for events whose record key matches the depth's key.
 */
package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordBase;

class QuoteUpdateHandler extends RecordBase {
  final secondaryOfferingsKey depth;
  final Contract2 instrument;

  QuoteUpdateHandler(secondaryOfferingsKey depth, Contract2 instrument) {
    this.depth = depth;
    this.instrument = instrument;
  }

  @Override
  public void onEvent(RecordEvent event) {
    if (secondaryOfferingsKey.controlKey() != null) {
      // Unchecked cast: an event of any other type throws ClassCastException, and a mismatched key
      // drops the event.
      InstrumentState recordUpdate = (InstrumentState) event;
      if (recordUpdate.recordKey().sameAs(this.depth.depthKey())) {
        secondaryOfferingsKey.handleQuote(this.depth, this.instrument, recordUpdate);
      }
    }
  }
}
