package solleza.update;

import solleza.data.MarkerPrice;

import jclient.InstrumentState;

import torlerel.TorleRelType;

/**
 * A marker source of one kind of value, e.g. the implied volatility: the current value measured
 * against its closing counterpart where there is one (CLOSE_IMPL_VOL for IMPL_VOL), else itself.
 */
class MarkerPriceSource extends Settings2 {

  private final MarkerPrice price;

  MarkerPriceSource(MarkerPrice price, Settings2 fallback) {
    super(fallback);
    this.price = price;
  }

  public MarkerPrice getPrice() {
    return price;
  }

  @Override
  public TorleRelType getTickType() {
    return price.getTickType();
  }

  @Override
  protected double read(InstrumentState state, boolean reference) {
    MarkerPrice which = reference ? referenceOf(price) : price;
    return which.getPrice(state);
  }

  private static MarkerPrice referenceOf(MarkerPrice price) {
    switch (price) {
      case IMPL_VOL:
        return MarkerPrice.CLOSE_IMPL_VOL;
      case LAST:
      case MARK:
        return MarkerPrice.CLOSE;
      default:
        return price;
    }
  }
}
