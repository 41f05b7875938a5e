package feature.volatilitylab.ui.timeperiod;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Resizes the period combo to the text as it is typed, so a longer period stays fully visible.
 */
class FieldKeyHandler extends KeyAdapter {
   final TimePeriodComboUI ui;

   FieldKeyHandler(TimePeriodComboUI ui) {
      this.ui = ui;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      // Only keys that can change the text matter; arrows and modifiers leave the size as it is.
      if (event.isActionKey() || event.getKeyCode() == KeyEvent.VK_SHIFT
            || event.getKeyCode() == KeyEvent.VK_CONTROL || event.getKeyCode() == KeyEvent.VK_ALT) {
         return;
      }
      ui.refreshLayout();
   }
}
