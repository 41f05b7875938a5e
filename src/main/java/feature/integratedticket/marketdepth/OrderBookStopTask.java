package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.record.RecordHandle;

/**
 * run performs the same steps as OrderBookStartTask: attach the handle, then register the book
 * listener on the quote record.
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
    this.instrument.attach(this.depthHandle);
    this.instrument.quoteRecord().register(secondaryOfferingsKey.bookListener(this.depth));
  }
}
