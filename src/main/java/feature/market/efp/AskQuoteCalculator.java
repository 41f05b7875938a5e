/*
 * Ask-side basis calculator: the first leg is priced at its ask and the second at its bid, each
 * falling back to the Double.MAX_VALUE sentinel when that side is absent.
 */
package feature.market.efp;

import jclient.InstrumentState;

final class AskQuoteCalculator extends BasisCalculator {
  AskQuoteCalculator(BasisPointsComputation computation, PriceSource source) {
    super(computation, source);
  }

  @Override
  public double firstLegPrice(InstrumentState quote) {
    if (!quote.hasAsk())
      return Double.MAX_VALUE;
    else
      return quote.getAsk();
  }

  @Override
  public double secondLegPrice(InstrumentState quote) {
    if (!quote.hasBid())
      return Double.MAX_VALUE;
    else
      return quote.getBid();
  }
}
