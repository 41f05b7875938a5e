package solleza.update;

import jclient.InstrumentState;

/**
 * The mixed marker source: the real-time last price while the instrument trades, else its close,
 * measured against the close.
 */
class MixedPriceSource extends Settings2 {

  MixedPriceSource(Settings2 fallback) {
    super(fallback);
  }

  @Override
  protected double read(InstrumentState state, boolean reference) {
    double close = valid(state.getClosePrice());
    if (reference) {
      return close;
    }
    double last = valid(state.getLast());
    return Double.isNaN(last) ? close : last;
  }
}
