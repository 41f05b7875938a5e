/*
 * Checks the dialog's order size each time the size spinner changes. With non-null flags, sizes up
 * to 999999999 pass silently. Larger ones are halved, a too-large message is shown and the halved
 * size is written back: 1,500,000,000 becomes 750,000,000. With null flags, every change shows the
 * message and rewrites the current size.
 */
package norveza;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ji18n.Language;

import talnozo.Fraction;

import jutils.StringUtils;

class SizeChangeListener implements ChangeListener {
   final ClickTraderOrderDialog dialog;

   SizeChangeListener(ClickTraderOrderDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void stateChanged(ChangeEvent e) {
      int[] flags = ClickTrader.stateFlags();
      Fraction size = this.dialog.getSize2();
      if (flags != null) {
         if (size.longValue() <= 999999999) {
            return;
         }

         size = size.divide(2L);
      }

      StringUtils.showMessage(this.dialog.getParent(), Language.get("Order_size_is_too_large"));
      this.dialog.setSize2(size);
   }
}
