/*
 * Filters instrument-state events for one instrument and passes the ones it accepts to
 * secondaryOfferingsKey.handleDepthQuote, along with the holder's depth and the instrument.
 */
package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;

class DepthPriceListener extends QuoteService {
  final ClearingHandler quoteHolder;
  final Contract2 instrument;

  DepthPriceListener(ClearingHandler quoteHolder, Contract2 instrument) {
    this.quoteHolder = quoteHolder;
    this.instrument = instrument;
  }

  @Override
  public void onEvent(RecordEvent event) {
    // The event is cast without a check, so any record event of another type throws
    // ClassCastException here.
    InstrumentState state = (InstrumentState) event;
    boolean guarded = secondaryOfferingsKey.controlKey() != null;
    boolean enabled = state.isValid();

    // When controlKey() is non-null, the checks run in a chain (valid, live, has depth, key
    // matches the holder's depth key), and each runs only if the one before passed; when it is
    // null, isValid alone decides, so a valid state that is not live still goes through.
    if (guarded && enabled) {
      enabled = state.isLive();
    }

    if (guarded && enabled) {
      enabled = state.hasDepth();
    }

    if (guarded && enabled) {
      enabled = state.recordKey().sameAs(this.quoteHolder.depth.depthKey());
    }

    if (enabled) {
      secondaryOfferingsKey.handleDepthQuote(this.quoteHolder.depth, this.instrument, state);
    }
  }
}
