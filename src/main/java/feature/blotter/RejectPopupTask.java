/*
 * Settles a ticket reject through its callback: when the manager's process mode for this order,
 * destination and TICKET_REJECT is POPUP the callback gets onOK, otherwise onCancel.
 */
package feature.blotter;

import feature.destination.DefinitionSource;

class RejectPopupTask implements Runnable {
   final DefinitionSource destination;
   final RejectRequest context;

   RejectPopupTask(RejectRequest context, DefinitionSource destination) {
      this.context = context;
      this.destination = destination;
   }

   @Override
   public void run() {
      boolean simulated = BlotterManager.isSimulated();
      RejectRequest context = this.context;
      if (!simulated) {
         if (context
               .manager
               .getProcessMode(this.context.order, this.destination, BlotterManager.ProcessType.TICKET_REJECT)
               == BlotterManager.ProcessMode.POPUP) {
            this.context.callback.onOK();
            if (!simulated) {
               // Returning here keeps onCancel from also running after onOK.
               return;
            }
         }

         context = this.context;
      }

      context.callback.onCancel();
   }
}
