/*
 * Removes an instrument's quote array from a secondaryOfferingsKey's shared quote map, releases
 * those quotes and then signals that the depth changed.
 */
package feature.integratedticket.marketdepth;

import jclient.Contract2;

import jutils.thread.ItemTask;

class InstrumentRemovalTask extends ItemTask<Contract2> {
  final secondaryOfferingsKey depth;

  InstrumentRemovalTask(secondaryOfferingsKey depth) {
    this.depth = depth;
  }

  @Override
  public void handle(Contract2 instrument) {
    MarketQuote[] quotes = null;
    // The lock is the map object itself and covers only the removal, so the map is not held while
    // the quotes are released and listeners are notified.
    synchronized (secondaryOfferingsKey.quoteMap(depth)) {
      quotes = secondaryOfferingsKey.quoteMap(depth).remove(instrument);
    }

    secondaryOfferingsKey.releaseQuotes(this.depth, instrument, quotes);
    secondaryOfferingsKey.fireChanged(this.depth);
  }
}
