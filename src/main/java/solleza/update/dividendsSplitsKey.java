package solleza.update;

import jclient.InstrumentState;

/**
 * The current marker value of an instrument.
 */
class dividendsSplitsKey extends MarkerValue {

  dividendsSplitsKey(InstrumentState instrument) {
    super(instrument);
  }

  @Override
  public boolean isReference() {
    return false;
  }
}
