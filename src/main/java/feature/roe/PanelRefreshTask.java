/*
 * Clears the panel's pending value and applies the settings' default selection to the selection
 * box. With the guard on, an enabled allocation box is first filled from the account source, set
 * to the default item and disabled.
 */
package feature.roe;

import advisor.FAController;

import jutils.StringUtils;

class PanelRefreshTask implements Runnable {
   final OrderPanel panel;

   PanelRefreshTask(OrderPanel orderPanel) {
      this.panel = orderPanel;
   }

   public void run() {
      boolean guard = OrderPanel.isActive();
      SpeedPanelAttributeCollection attributes = OrderPanel.getAttributes(this.panel);
      boolean flag = guard;
      String expiryValue = OrderPanel.setPendingValue(this.panel, (String)null);
      if(flag) {
         if(attributes.getAllocationAttribute() != null) {
            if(attributes.getAllocationAttribute().isEnabled()) {
               String allocation = OrderPanel.getAccountSource(this.panel).getAllocation();
               // An empty allocation string becomes null before it is handed to FAController.
               allocation = StringUtils.isNotEmpty(allocation) ? OrderPanel.getAccountSource(this.panel).getAllocation() : null;
               FAController.applyAllocation(OrderPanel.getAllocationBox(this.panel), allocation);
               OrderPanel.getAllocationBox(this.panel).setSelectedItem(OrderPanel.defaultAllocationItem());
               OrderPanel.getAllocationBox(this.panel).setEnabled(false);
               OrderPanel.updateAllocationState(this.panel);
            }
         }

         expiryValue = this.panel.getSettings().getDefaultSelection();
      }

      // With the guard off, the value returned by setPendingValue decides whether the default is
      // applied; with it on, the default selection itself must be non-empty.
      if(StringUtils.isNotEmpty(expiryValue)) {
         OrderPanel orderPanel = this.panel;
         OrderPanel.getSelectionBox(orderPanel).setSelectedItem(this.panel.getSettings().getDefaultSelection());
      }

   }
}
