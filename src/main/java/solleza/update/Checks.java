package solleza.update;

import jclient.InstrumentState;

/**
 * The reference marker value of an instrument, the one the current value is measured against.
 */
class Checks extends MarkerValue {

  Checks(InstrumentState instrument) {
    super(instrument);
  }

  @Override
  public boolean isReference() {
    return true;
  }
}
