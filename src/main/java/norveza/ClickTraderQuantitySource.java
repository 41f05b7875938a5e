/*
 * Position counter whose count is the click trader contract's quantity, narrowed to int. With
 * non-null flags, a missing contract counts as zero. With null flags, the contract is used without
 * a null check.
 */
package norveza;

import jclient.Contract2;

import trader.common.PositionCounter;
import trader.order.OrderKind;

class ClickTraderQuantitySource extends PositionCounter {
   final ClickTrader clickTrader;

   ClickTraderQuantitySource(ClickTrader clickTrader, long id, OrderKind... kinds) {
      super(id, kinds);
      this.clickTrader = clickTrader;
   }

   @Override
   public int getPositionCount() {
      int[] flags = ClickTrader.stateFlags();
      Contract2 c = ClickTrader.contractOf(this.clickTrader);
      if (flags != null) {
         if (c == null) {
            return 0;
         }

         c = ClickTrader.contractOf(this.clickTrader);
      }

      return (int) c.quantity();
   }
}
