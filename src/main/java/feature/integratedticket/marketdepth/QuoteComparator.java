/*
 * Orders depth rows for display when secondaryOfferingsKey.controlKey() is non-null. Own orders
 * without a valid price come first, ordered by time; after them, all rows sort by price descending
 * through compareWith. Ties go to time for two own orders and to pool sequence otherwise.
 */
package feature.integratedticket.marketdepth;

import java.util.Comparator;

import jutils.StringUtils;

final class QuoteComparator implements Comparator<MarketQuote> {
  @Override
  public int compare(MarketQuote left, MarketQuote right) {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    if (!enabled) {
      return left instanceof OwnOrderQuote ? 1 : 0;
    }

    boolean leftIsOwnOrder = left instanceof OwnOrderQuote;
    boolean rightIsOwnOrder = right instanceof OwnOrderQuote;
    boolean leftUnpriced = leftIsOwnOrder && !StringUtils.isValidPrice(left.getPrice());
    boolean rightUnpriced = rightIsOwnOrder && !StringUtils.isValidPrice(right.getPrice());

    // own orders without a valid price come first, ordered by time
    if (leftUnpriced && rightUnpriced) {
      return ((OwnOrderQuote) left).compareByTime((OwnOrderQuote) right);
    }
    if (leftUnpriced) {
      return -1;
    }
    if (rightUnpriced) {
      return 1;
    }

    int result = left.compareWith(right, false);
    if (result == 0) {
      if (leftIsOwnOrder && rightIsOwnOrder) {
        result = ((OwnOrderQuote) left).compareByTime((OwnOrderQuote) right);
      } else {
        // This branch never returns 0, so rows that tie on price, venue and name still get a fixed
        // order; for example, sequences 5 and 8 give -1.
        result = left.getSequence() < right.getSequence() ? -1 : 1;
      }
    }
    return result;
  }
}
