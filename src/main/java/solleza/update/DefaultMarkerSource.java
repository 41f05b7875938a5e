package solleza.update;

import jclient.InstrumentState;

/**
 * The default marker source: the last price, or the close while there is no trade, measured
 * against the close.
 */
class DefaultMarkerSource extends Settings2 {

  DefaultMarkerSource() {
    super(null);
  }

  @Override
  protected double read(InstrumentState state, boolean reference) {
    if (reference) {
      return valid(state.getClosePrice());
    }
    return valid(state.getLastPrice(true));
  }
}
