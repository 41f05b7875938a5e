/*
 * Resolves a pending clearing choice for the order panel. With the guard on, if the account and
 * route attributes both come at or after clearing in attribute order, the controller is reset and
 * clearing is refreshed without asking. Otherwise the user confirms through
 * ClearingSelectionDialog. Unless the options force clearing, the answer is stored on the panel
 * and the controller is reset. With the guard off, it refreshes, resets, clears the pending flag
 * and refreshes again.
 */
package feature.roe;

import feature.clearing.ClearingSelectionDialog;

class ExpiryRecalculator implements Runnable {
   final ClearingController controller;

   ExpiryRecalculator(ClearingController controller) {
      this.controller = controller;
   }

   public void run() {
      boolean guard = OrderPanel.isActive();
      boolean confirmed = false;
      SpeedPanelAttributeCollection attributes = OrderPanel.getAttributes(this.controller.orderPanel);
      int clearingIndex = attributes.indexOf(attributes.getClearingAttribute());
      int accountIndex = attributes.indexOf(attributes.getAccountAttribute());
      int routeIndex = attributes.indexOf(attributes.getRouteAttribute());
      if(guard) {
         // For example, clearing at 1, account at 2 and route at 3 skips the dialog, while account
         // at 0 shows it.
         if(accountIndex >= clearingIndex && routeIndex >= clearingIndex) {
            ClearingController.reset(this.controller);
            OrderPanel.setClearingPending(this.controller.orderPanel, false);
            OrderPanel.updateClearing(this.controller.orderPanel);
            return;
         }

         confirmed = ClearingSelectionDialog.confirm(OrderPanel.getClient().getSession(), OrderPanel.getOwnerWindow(this.controller.orderPanel), ClearingController.getClearingInfo(this.controller), OrderPanel.getSelectedAccount(this.controller.orderPanel));
         if(!ClearingController.getOptions(this.controller).isForced()) {
            OrderPanel.setClearingConfirmed(this.controller.orderPanel, confirmed);
            ClearingController.reset(this.controller);
            return;
         }

         OrderPanel.setClearingPending(this.controller.orderPanel, false);
         OrderPanel.updateClearing(this.controller.orderPanel);
         return;
      }

      OrderPanel.updateClearing(this.controller.orderPanel);
      ClearingController.reset(this.controller);
      OrderPanel.setClearingPending(this.controller.orderPanel, false);
      OrderPanel.updateClearing(this.controller.orderPanel);
   }
}
