/*
 * Applies a CustomTimePeriodDialog's selection when Enter is pressed in a combo box whose popup
 * list is closed.
 */
package feature.volatilitylab.ui.timeperiod;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

class ComboEnterKeyHandler extends KeyAdapter {
   final CustomTimePeriodDialog combo;

   ComboEnterKeyHandler(CustomTimePeriodDialog dialogCombo) {
      this.combo = dialogCombo;
   }

   @Override
   public void keyPressed(KeyEvent event) {
      // Key code 10 is KeyEvent.VK_ENTER. Presses from components that are not combo boxes are
      // ignored.
      if (event.getKeyCode() == 10) {
         Component component = event.getComponent();
         if (component instanceof JComboBox) {
            // While the popup is open, Enter does not apply the selection here.
            if (!((JComboBox)component).isPopupVisible()) {
               CustomTimePeriodDialog.applySelection(this.combo);
            }

         }
      }
   }
}
