package solleza.update;

import jclient.InstrumentState;

import torlerel.TorleRelType;

/**
 * The real-time marker source: the last trade as it comes, measured against the mark price, or
 * the close where there is none.
 */
class EdtTask extends Settings2 {

  EdtTask() {
    super(null);
  }

  @Override
  public TorleRelType getTickType() {
    return TorleRelType.MARK_PRICE;
  }

  @Override
  protected double read(InstrumentState state, boolean reference) {
    if (reference) {
      double mark = valid(state.getMarkPrice());
      return Double.isNaN(mark) ? valid(state.getClosePrice()) : mark;
    }
    return valid(state.getLast());
  }
}
