/*
 * A Runnable that, when run, calls the controller's static apply method with the stored refresh
 * flag and the order panel's symbol box.
 */
package feature.roe;

class DeferredApplyTask implements Runnable {
   final boolean refresh;
   final ClearingController controller;

   DeferredApplyTask(ClearingController controller, boolean refresh) {
      this.controller = controller;
      this.refresh = refresh;
   }

   public void run() {
      ClearingController.apply(this.controller, this.refresh, OrderPanel.getSymbolBox(this.controller.orderPanel));
   }
}
