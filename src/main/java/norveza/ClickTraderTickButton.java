/*
 * Persistent button that always reports itself active and reacts to position changes of its click
 * trader. With non-null flags, a position of -1 sets the trader active and any other value
 * refreshes it. With null flags, every change refreshes the trader.
 */
package norveza;

import javax.swing.Icon;

import veldaren.PersistentButton;

import twslaunch.trader.common.tag.TagLabel;

class ClickTraderTickButton extends PersistentButton {
   final ClickTrader clickTrader;

   @Override
   public boolean isActive() {
      return true;
   }

   ClickTraderTickButton(final ClickTrader clickTrader, TagLabel label, Icon icon) {
      super(label, icon);
      this.clickTrader = clickTrader;
   }

   @Override
   public void onPositionChange(int n) {
      int[] flags = ClickTrader.stateFlags();
      if (flags != null) {
         if (n != -1) {
            ClickTrader.refresh(this.clickTrader);
         } else {
            ClickTrader.setActive(this.clickTrader, true);
         }

         return;
      }

      ClickTrader.refresh(this.clickTrader);
   }
}
