package jalrotor.marketvalue;

import jalrotor.AccountBalance;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The value of the futures options in the account. The layout keeps it right after the futures
 * P&L column.
 */
class MFuturesOptionValue extends MarketValueColumn {
   /** Id of the column: the balance field holding the futures option value. */
   static final int ID = 6;

   MFuturesOptionValue() {
      super(Tags.FUTURES.getKey(), "M_Futures_Option_Value_Tip", 10, ID, 4);
   }

   /** The field the server sent; without one, the value the balance adds up from its rows. */
   @Override
   public String getValueText(AccountBalance bal, Object repr) {
      String text = super.getValueText(bal, repr);
      if (StringUtils.hasValue(text) || bal == null) {
         return text;
      }
      return String.format("%,.2f", bal.getFutureOptionValue());
   }
}
