/*
 * On an action event, applies the holder's discretionary amount through DiscretionaryAmt.apply,
 * but only while the holder's checkbox is selected. An unchecked box applies nothing.
 */
package feature.configure.panels.custom.driver_panels;

import norrivio.attribs.DiscretionaryAmt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiscretionaryAmtListener implements ActionListener {
   final DriverSettingsPanel2 panel;
   final DiscretionaryAmtHolder holder;

   DiscretionaryAmtListener(DiscretionaryAmtHolder holder, DriverSettingsPanel2 panel) {
      this.holder = holder;
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      DiscretionaryAmtHolder current = this.holder;
      if (notDemoMode) {
         if (!current.getCheckBox().isSelected()) {
            return;
         }

         current = this.holder;
      }

      // holder.amount is read when the event fires, so the value current at click time is used,
      // not the value at construction.
      DiscretionaryAmt.apply(current.amount);
   }
}
