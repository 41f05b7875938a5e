package solleza.update;

import jclient.InstrumentState;

import torlerel.TorleRelType;

/**
 * The historical marker source: the close, measured against the close of some days ago that
 * comes with the CLOSE_DAYS_AGO tick.
 */
class PortfolioObserver extends Settings2 {

  PortfolioObserver(Settings2 fallback) {
    super(fallback);
  }

  @Override
  public TorleRelType getTickType() {
    return TorleRelType.CLOSE_DAYS_AGO;
  }

  @Override
  protected double read(InstrumentState state, boolean reference) {
    if (!reference) {
      return valid(state.getClosePrice());
    }
    int tick = TorleRelType.CLOSE_DAYS_AGO.getTickId();
    return tick < 0 ? Double.NaN : valid(state.getTickValue(tick));
  }
}
