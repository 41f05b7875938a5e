/*
 * Bid-side basis calculator, the mirror of the ask side: the first leg is priced at its bid and
 * the second at its ask, with Double.MAX_VALUE when a side is missing.
 */
package feature.market.efp;

import jclient.InstrumentState;

final class BidQuoteCalculator extends BasisCalculator {
  BidQuoteCalculator(BasisPointsComputation computation, PriceSource source) {
    super(computation, source);
  }

  @Override public double firstLegPrice(InstrumentState highQuote) {
    if (!highQuote.hasBid())
      return Double.MAX_VALUE;
    else
     return highQuote.getBid();
  } 
  
  @Override public double secondLegPrice(InstrumentState lowQuote) {
    if (!lowQuote.hasAsk())
      return Double.MAX_VALUE;
    else
     return lowQuote.getAsk();
  }}
