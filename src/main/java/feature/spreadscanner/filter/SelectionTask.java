/*
 * UI-thread task that turns the first entry of the batch into a contract with the services'
 * contract factory and passes it to the controller; any further entries are ignored.
 */
package feature.spreadscanner.filter;

import jclient.Contract2;

import jsecdef.OrderBatch;

class SelectionTask implements Runnable {
   final OrderBatch selection;
   final SelectionHandler handler;

   SelectionTask(SelectionHandler handler, OrderBatch selection) {
      super();
      this.handler = handler;
      this.selection = selection;
   }

   @Override
   public void run() {
      Contract2 contract = ScannerController.services().contractFactory().create(selection.get(0));
      handler.controller.selectContract(contract);
   }
}
