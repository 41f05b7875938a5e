/*
 * Key listener for a PeriodComboBox: the down arrow opens its menu when the menu is hidden, and
 * escape closes it. A down arrow while the menu is already showing does nothing here, because key
 * code 40 never matches the escape check.
 */
package feature.volatilitylab.ui.timeperiod;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyHandler extends KeyAdapter {
   final PeriodComboBox owner;

   ArrowKeyHandler(PeriodComboBox periodCombo) {
      this.owner = periodCombo;
   }

   @Override
   public void keyPressed(KeyEvent event) {
      int keyCode = event.getKeyCode();
      // Down arrow opens the menu when it is hidden; escape closes it.
      if (keyCode == 40) {
         if (!PeriodComboBox.isMenuShowingFor(this.owner)) {
            PeriodComboBox.setMenuVisibleFor(this.owner, true);
            return;
         }

         keyCode = event.getKeyCode();
      } else {
         keyCode = event.getKeyCode();
      }

      if (keyCode == 27) {
         PeriodComboBox.setMenuVisibleFor(this.owner, false);
      }

   }
}
