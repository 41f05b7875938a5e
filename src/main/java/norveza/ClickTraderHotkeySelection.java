/*
 * Supplies the one hotkey action of a click trader window in the book trader selection context.
 * createActions always returns a one-element array. It holds a ClickTraderHotkeyItem when the
 * trader's hotkey state is bound and ClickTrader.stateFlags() is non-null, and a plain
 * HotkeySelection2 otherwise. Either item gets the key code from the trader's hotkey state.
 */
package norveza;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;

class ClickTraderHotkeySelection extends DefaultHotkeySelection {
   final ClickTrader clickTrader;

   public ClickTraderHotkeySelection(ClickTrader clickTrader, HotkeyHandler2 handler) {
      super(handler, Context.BOOK_TRADER);
      this.clickTrader = clickTrader;
   }

   @Override
   public HotkeySelection2[] createActions() {
      int[] flags = ClickTrader.stateFlags();
      HotkeySelection2 item;
      // A bound hotkey with null flags falls through to the plain item below.
      if (ClickTrader.hotkeyState(this.clickTrader).isBound()) {
         item = new ClickTraderHotkeyItem(this.clickTrader.getWindow(), this.clickTrader.getTitle(), this, this.clickTrader);
         if (flags != null) {
            item.setKey(ClickTrader.hotkeyState(this.clickTrader).getKey().getCode());
            return new HotkeySelection2[]{item};
         }
      }

      item = new HotkeySelection2(this.clickTrader.getWindow(), this.clickTrader.getTitle(), this);
      item.setKey(ClickTrader.hotkeyState(this.clickTrader).getKey().getCode());
      return new HotkeySelection2[]{item};
   }
}
