/*
 * Last-trade basis calculator: both legs are priced at their last trade, and a leg without one
 * yields the Double.MAX_VALUE sentinel for an unavailable price.
 */
package feature.market.efp;

import jclient.InstrumentState;

final class LastQuoteCalculator extends BasisCalculator {
  LastQuoteCalculator(BasisPointsComputation computation, PriceSource source) {
    super(computation, source);
  }

  @Override public double firstLegPrice(InstrumentState highQuote) {
    if (!highQuote.hasLast())
      return Double.MAX_VALUE;
    else
     return highQuote.getLast();
  } 
  
  @Override public double secondLegPrice(InstrumentState lowQuote) {
    if (!lowQuote.hasLast())
      return Double.MAX_VALUE;
    else
     return lowQuote.getLast();
  }
}
