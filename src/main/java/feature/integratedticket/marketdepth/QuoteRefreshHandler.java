/*
 * Record listener for one instrument that, while secondaryOfferingsKey.controlKey() is non-null,
 * passes instrument-state events whose record key matches the depth's key to
 * secondaryOfferingsKey.handleQuote.
 */
package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordBase;

class QuoteRefreshHandler extends RecordBase {
  final secondaryOfferingsKey depth;
  final Contract2 instrument;

  QuoteRefreshHandler(secondaryOfferingsKey depth, Contract2 instrument) {
    this.depth = depth;
    this.instrument = instrument;
  }

  @Override
  public void onEvent(RecordEvent event) {
    if (secondaryOfferingsKey.controlKey() != null) {
      // The unchecked cast assumes every event here is an InstrumentState; events with a different
      // record key are dropped without effect.
      InstrumentState recordUpdate = (InstrumentState) event;
      if (recordUpdate.recordKey().sameAs(this.depth.depthKey())) {
        secondaryOfferingsKey.handleQuote(this.depth, this.instrument, recordUpdate);
      }
    }
  }
}
