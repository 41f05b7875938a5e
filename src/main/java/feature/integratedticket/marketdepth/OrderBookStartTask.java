/*
 * Runnable that attaches a depth record handle to an instrument and then registers the depth's
 * book listener on the instrument's quote record.
 */
package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.record.RecordHandle;

class OrderBookStartTask implements Runnable {
  final Contract2 instrument;
  final RecordHandle depthHandle;
  final secondaryOfferingsKey depth;

  OrderBookStartTask(secondaryOfferingsKey depth, Contract2 instrument, RecordHandle depthHandle) {
    this.depth = depth;
    this.instrument = instrument;
    this.depthHandle = depthHandle;
  }

  @Override
  public void run() {
    // The handle is attached before the listener is registered; OrderBookStopTask removes the
    // handle first and then the listener.
    this.instrument.attach(this.depthHandle);
    this.instrument.quoteRecord().register(secondaryOfferingsKey.bookListener(this.depth));
  }
}
