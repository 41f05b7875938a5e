/*
 * Supplies the text for the currency column, which is required and cannot be sorted.
 */
package jalrotor.marketvalue;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

class MCurrencyColumn extends MarketValueColumn {
   @Override
   public boolean isSortable() {
      return false;
   }

   MCurrencyColumn() {
      super("Currency", "M_Currency_Tip", 10, 0, 2);
   }

   @Override
   public String getValueText(AccountBalance bal, Object repr) {
      StringUtils[] ar = MarketValueColumn.guard();
      ClientContext context = ClientContext.getInstance();
      String text;
      // For table rows, leaf rows show a fixed tag text, and the root row shows the formatted
      // value. Any other row shows the display currency of the balance's account key.
      if (ar == null && repr instanceof MarketValueRow) {
         MarketValueRow sr = (MarketValueRow)repr;
         if (sr instanceof MarketValueLeafRow) {
            text = Tags.LEAF_ROW_CURRENCY.getText();
         } else if (sr.isRoot()) {
            text = ClearingHandler.format(super.getValueText(bal, repr));
         } else {
            text = AccountSpec.displayCurrency(bal.getSpec().getKey());
         }

         return text;
      }

      // For other objects, unsegmented accounts and the current account get formatted text. For
      // the rest, a raw "BASE" is replaced with the account's base currency name.
      if (!bal.getSpec().isSegmented() || StringUtils.areEqual(bal.getSpec(), context.getCurrentAccount())) {
         return ClearingHandler.format(super.getValueText(bal, repr));
      }

      text = super.getValueText(bal, repr);
      if ("BASE".equals(text)) {
         text = ClientContext.getInstance().getAccountSettings().getBaseCurrencyName();
      }

      return text;
   }

   @Override
   public boolean isRequired() {
      return true;
   }
}
