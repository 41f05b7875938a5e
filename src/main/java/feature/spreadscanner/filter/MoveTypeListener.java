/*
 * Rebuilds the direction and unit combo boxes whenever the move input type selection changes, then
 * fires the filter's refresh trigger. When the type is price, directions offer every
 * MoveDirection. Units then come from unitsFor with the selected spread's strategy, or from all
 * MoveUnit values when no spread is selected. For any other type, directions are limited to drop
 * and rise, and units to PCT alone. Each branch selects rise and PCT, so the old selections never
 * carry over into the new models.
 */
package feature.spreadscanner.filter;

import feature.spreadscanner.SpreadScannerContent;
import feature.spreadscanner.SpreadScannerContent.MoveDirection;
import feature.spreadscanner.SpreadScannerContent;
import feature.spreadscanner.SpreadScannerContent.MoveInputType;
import feature.spreadscanner.SpreadScannerContent;
import feature.spreadscanner.SpreadScannerContent.MoveUnit;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;

import veldaren.KeyHandler;

class MoveTypeListener implements ItemListener {
   final ScannerFilter filter;

   MoveTypeListener(ScannerFilter filter) {
      super();
      this.filter = filter;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      String guard = ScannerFilter.guard();
      KeyHandler combo = ScannerFilter.inputTypeCombo(filter);
      if (guard == null) {
         if (combo.getSelectedItem() == SpreadScannerContent.MoveInputType.price) {
            ScannerFilter.directionCombo(filter)
                  .setModel(new DefaultComboBoxModel<>(SpreadScannerContent.MoveDirection.values()));
            ScannerFilter.directionCombo(filter).setSelectedItem(SpreadScannerContent.MoveDirection.rise);
            if (ScannerFilter.selectedSpread(filter) != null) {
               ScannerFilter.unitCombo(filter).setModel(
                     new DefaultComboBoxModel<>(ScannerFilter.unitsFor(ScannerFilter.selectedSpread(filter).strategy)));
            } else {
               ScannerFilter.unitCombo(filter)
                     .setModel(new DefaultComboBoxModel<>(SpreadScannerContent.MoveUnit.values()));
            }
            ScannerFilter.unitCombo(filter).setSelectedItem(SpreadScannerContent.MoveUnit.PCT);
            ScannerFilter.refreshTrigger(filter).fire();
            return;
         }
         ScannerFilter.directionCombo(filter)
               .setModel(new DefaultComboBoxModel<>(new Object[]{SpreadScannerContent.MoveDirection.drop,
                     SpreadScannerContent.MoveDirection.rise}));
         ScannerFilter.directionCombo(filter).setSelectedItem(SpreadScannerContent.MoveDirection.rise);
         ScannerFilter.unitCombo(filter)
               .setModel(new DefaultComboBoxModel<>(new Object[]{SpreadScannerContent.MoveUnit.PCT}));
         // The combo variable is reused so that the shared lines after this block set PCT on the
         // unit combo, not on the input type combo.
         combo = ScannerFilter.unitCombo(filter);
      }
      combo.setSelectedItem(SpreadScannerContent.MoveUnit.PCT);
      ScannerFilter.refreshTrigger(filter).fire();
   }
}
