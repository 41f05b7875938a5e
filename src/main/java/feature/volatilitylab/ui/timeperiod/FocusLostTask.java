package feature.volatilitylab.ui.timeperiod;

import solleza.settings.TimePeriod;

/**
 * Runs after the count field lost the focus to the unit selector: the unit selector is enabled
 * only while the typed text is not the MAX period.
 */
class FocusLostTask implements Runnable {
   final ComboFocusHandler handler;
   private final boolean apply;

   FocusLostTask(ComboFocusHandler handler, boolean apply) {
      this.handler = handler;
      this.apply = apply;
   }

   @Override
   public void run() {
      if (!this.apply) {
         return;
      }
      String text = CustomTimePeriodDialog.textFieldOf(this.handler.combo).getText().trim();
      boolean max = TimePeriod.MAX.toString().equalsIgnoreCase(text);
      CustomTimePeriodDialog.keyHandlerOf(this.handler.combo).setEnabled(!max);
   }
}
