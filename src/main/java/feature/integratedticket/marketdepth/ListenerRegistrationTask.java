/*
 * Runnable that attaches two listeners to an instrument's deep book when run: the server-message
 * listener it was given and the depth's deep listener from secondaryOfferingsKey.deepListener.
 */
package feature.integratedticket.marketdepth;

import jclient.Contract2;
import jclient.ServerMessage;

class ListenerRegistrationTask implements Runnable {
  final Contract2 instrument;
  final ServerMessage listener;
  final secondaryOfferingsKey depth;

  ListenerRegistrationTask(secondaryOfferingsKey depth, Contract2 instrument, ServerMessage listener) {
    this.depth = depth;
    this.instrument = instrument;
    this.listener = listener;
  }

  @Override
  public void run() {
    this.instrument.deepBook().addListener(this.listener);
    this.instrument.deepBook().register(secondaryOfferingsKey.deepListener(this.depth));
  }
}
