package feature.volatilitylab.ui.timeperiod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Choosing a unit marks the dialog's entry changed and gives the count field the focus back.
 */
class ComboActionHandler implements ActionListener {
   final CustomTimePeriodDialog dialog;

   ComboActionHandler(CustomTimePeriodDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      CustomTimePeriodDialog.setChangedFor(this.dialog, true);
      CustomTimePeriodDialog.textFieldOf(this.dialog).requestFocusInWindow();
   }
}
