package feature.volatilitylab.ui.timeperiod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clicking the section's Default box clears the entries' boxes and marks the section edited.
 */
class DefaultBoxListener implements ActionListener {
   final TimePeriodPanel owner;

   DefaultBoxListener(TimePeriodPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.onSelectAll();
      this.owner.updateAddEnabled(true);
   }
}
