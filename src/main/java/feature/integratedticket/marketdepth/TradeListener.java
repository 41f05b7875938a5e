/*
 * Passes the top-of-book record of an instrument-state event to
 * secondaryOfferingsKey.handleTopQuote when the event carries top data.
 */
package feature.integratedticket.marketdepth;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;

class TradeListener extends RendererTooltipGenerator {
  final secondaryOfferingsKey depth;
  final Contract2 instrument;

  TradeListener(secondaryOfferingsKey depth, Contract2 instrument) {
    this.depth = depth;
    this.instrument = instrument;
  }

  @Override
  public void onEvent(RecordEvent event) {
    boolean guarded = secondaryOfferingsKey.controlKey() != null;
    InstrumentState recordUpdate = (InstrumentState) event;
    // With a non-null control key, the event must also be of type DIRECTED_DELAYED_TOP and match
    // the depth's record key, and each check runs only if the one before passed; with a null key,
    // hasTopData alone decides.
    boolean enabled = recordUpdate.hasTopData();
    if (guarded && enabled) {
      enabled = recordUpdate.isType(MarketDataType.DIRECTED_DELAYED_TOP);
    }

    if (guarded && enabled) {
      enabled = recordUpdate.recordKey().sameAs(this.depth.depthKey());
    }

    if (enabled) {
      secondaryOfferingsKey.handleTopQuote(this.depth, this.instrument, recordUpdate.topRecord());
    }
  }
}
