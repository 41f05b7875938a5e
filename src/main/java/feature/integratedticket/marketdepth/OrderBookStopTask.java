package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.record.RecordHandle;

/**
 * run undoes the steps of OrderBookStartTask: detach the handle, then remove the book listener
 * from the quote record.
 */
class OrderBookStopTask implements Runnable {
  final Contract2 instrument;
  final RecordHandle depthHandle;
  final secondaryOfferingsKey depth;

  OrderBookStopTask(secondaryOfferingsKey depth, Contract2 instrument, RecordHandle depthHandle) {
    this.depth = depth;
    this.instrument = instrument;
    this.depthHandle = depthHandle;
  }

  @Override
  public void run() {
    this.instrument.quoteRecord().removeListener(this.depthHandle);
    this.instrument.quoteRecord().removeListener(secondaryOfferingsKey.bookListener(this.depth));
  }
}
