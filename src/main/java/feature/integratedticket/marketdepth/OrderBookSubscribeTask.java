/*
 * Runnable that subscribes a depth record handle to an instrument's market book and then registers
 * the depth's book listener on that book.
 */
package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.record.RecordHandle;
import jclient.record.KeepAlivePreference;

class OrderBookSubscribeTask implements Runnable {
  final Contract2 instrument;
  final RecordHandle depthHandle;
  final secondaryOfferingsKey depth;

  OrderBookSubscribeTask(secondaryOfferingsKey depth, Contract2 instrument, RecordHandle depthHandle) {
    this.depth = depth;
    this.instrument = instrument;
    this.depthHandle = depthHandle;
  }

  @Override
  public void run() {
    this.instrument.marketBook().subscribe(this.depthHandle);
    // The listener is registered on the result of withKeepAlive(KeepAlivePreference.AS_IS), while
    // the subscribe call above goes to the plain market book.
    this.instrument.marketBook().withKeepAlive(KeepAlivePreference.AS_IS).register(secondaryOfferingsKey.bookListener(this.depth));
  }
}
