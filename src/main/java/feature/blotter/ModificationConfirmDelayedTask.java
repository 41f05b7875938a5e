/*
 * Shows the modify confirmation for the request's order and modification message at a destination,
 * after tracing the message's ticket key, and then tells the manager the confirmation is finished.
 */
package feature.blotter;

import feature.destination.DefinitionSource;

import talrenex.FixMessage;

import jfix.TicketKey;

import org.apache.logging.log4j.Logger;

class ModificationConfirmDelayedTask implements Runnable {
   final DefinitionSource destination;
   final RoutesUpdateTask context;

   ModificationConfirmDelayedTask(RoutesUpdateTask context, DefinitionSource destination) {
      this.context = context;
      this.destination = destination;
   }

   @Override
   public void run() {
      boolean live = BlotterManager.isLiveMode();
      Logger log = BlotterManager.getLogger();
      FixMessage modification = this.context.modification;
      TicketKey key;
      if (live) {
         // In live mode a missing modification logs a null key instead of failing on the lookup.
         if (modification == null) {
            key = null;
         } else {
            modification = this.context.modification;
            key = modification.ticketKey();
         }
      } else {
         key = modification.ticketKey();
      }

      log.trace("Modification confirmation delayed edt dispatch is called for: {}", key);
      BlotterManager.invokeShowModifyConfirmation(this.context.manager, this.context.order, this.context.modification, this.destination);
      // Runs only after the confirmation call has returned.
      BlotterManager.invokeConfirmationFinished(this.context.manager);
   }
}
