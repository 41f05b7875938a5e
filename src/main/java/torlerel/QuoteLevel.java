package torlerel;

import jutils.Quantity;

/**
 * One price level of a bond's quotes: the price, the size offered at it (null when only the
 * price is known) and the exchange quoting it (null when not known).
 */
public interface QuoteLevel
{
   double getPrice();

   Quantity getSize();

   String getExchange();
}
