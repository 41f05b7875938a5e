/*
 * Listens for an action event that applies the filter through ScannerFilter.applyFilter and then
 * saves the filter's current settings to the spread scanner preferences. The settings are saved
 * after they are applied.
 */
package feature.spreadscanner.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterAction implements ActionListener {
   final ScannerFilter filter;

   ApplyFilterAction(ScannerFilter filter) {
      super();
      this.filter = filter;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ScannerFilter.applyFilter(filter);
      ScannerFilter.preferences().spreadScannerSettings().save(ScannerFilter.currentSettings(filter));
   }
}
