package jalrotor.marketvalue;

import trader.common.tag.Tags;

/**
 * Formats the currency cell of the market value table: the balance in the base currency reads
 * as the base currency label, any other currency code stays as it is.
 */
final class ClearingHandler {

   /** The currency code the server sends for balances in the base currency. */
   static final String BASE = "BASE";

   private ClearingHandler() {
   }

   static String format(String currency) {
      if (currency == null) {
         return "";
      }
      String code = currency.trim();
      return BASE.equals(code) ? Tags.BASE_CURRENCY.getText() : code;
   }
}
