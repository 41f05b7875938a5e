package feature.integratedticket.marketdepth;

import jclient.Contract2;

/**
 * Holds the depth that instrument-state listeners report to. The depth may be swapped, for
 * instance when the ticket shows the other side of the book; listeners read it on every event.
 */
class ClearingHandler {
  volatile secondaryOfferingsKey depth;

  ClearingHandler(secondaryOfferingsKey depth) {
    this.depth = depth;
  }

  void setDepth(secondaryOfferingsKey depth) {
    this.depth = depth;
  }

  /** A listener of the instrument's state that forwards its depth updates to the held depth. */
  QuoteService listenerFor(Contract2 instrument) {
    return new DepthPriceListener(this, instrument);
  }
}
