/*
 * After every key release, disables the dialog's KeyHandler while the typed text could still be
 * the start of the MAX period's name, then clears the dialog's changed flag.
 */
package feature.volatilitylab.ui.timeperiod;

import solleza.settings.TimePeriod;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import veldaren.KeyHandler;

class ComboKeyReleaseHandler extends KeyAdapter {
   final CustomTimePeriodDialog combo;

   ComboKeyReleaseHandler(CustomTimePeriodDialog dialogCombo) {
      this.combo = dialogCombo;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      KeyHandler handler = CustomTimePeriodDialog.keyHandlerOf(this.combo);
      String maxText = TimePeriod.MAX.toString().toUpperCase();
      // This is a case-insensitive prefix test. An empty field always matches, because every
      // string starts with the empty string, so clearing the field also disables the handler.
      boolean matchesMax = maxText.startsWith(CustomTimePeriodDialog.textFieldOf(this.combo).getText().toUpperCase());
      handler.setEnabled(!matchesMax);
      CustomTimePeriodDialog.setChangedFor(this.combo, false);
   }
}
