/*
 * Fires the filter's change trigger on every item event from the component it is registered with.
 * Combo boxes send one event for the deselected item and one for the selected item, so a single
 * change can fire it twice.
 */
package feature.spreadscanner.filter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemRefreshListener implements ItemListener {
   final ScannerFilter filter;

   ItemRefreshListener(ScannerFilter filter) {
      super();
      this.filter = filter;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      ScannerFilter.changeTrigger(filter).fire();
   }
}
