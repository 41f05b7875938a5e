/*
 * When the panel's precise-FX checkbox fires, it pushes the checkbox to the shared sync service
 * for two attribute groups. PRECISE_FX_DATA is applied only while the box is selected, and
 * PRECISE_FX_TRADING is applied on every click.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.MainConfiguration$SyncedAttributeGroupId;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreciseFxSyncListener implements ActionListener {
   final DriverSettingsPanel2 panel;

   PreciseFxSyncListener(DriverSettingsPanel2 panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      boolean demoMode = ApiConfigPanel.isDemoMode();
      if (!demoMode) {
         if (DriverSettingsPanel2.getPreciseFxCheckBox(this.panel).isSelected()) {
            DriverSettingsPanel2.getSyncService().apply(DriverSettingsPanel2.getPreciseFxCheckBox(this.panel), MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_DATA);
         }

         // This call runs for both checked and unchecked states. Turning the box off updates the
         // trading group and leaves the data group untouched.
         DriverSettingsPanel2.getSyncService().apply(DriverSettingsPanel2.getPreciseFxCheckBox(this.panel), MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING);
      }

   }
}
