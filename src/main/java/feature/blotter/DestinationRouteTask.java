package feature.blotter;

import feature.destination.DefinitionSource;

class DestinationRouteTask implements Runnable {
   final DefinitionSource destination;
   final RouteRequest context;

   DestinationRouteTask(RouteRequest context, DefinitionSource destination) {
      this.context = context;
      this.destination = destination;
   }

   @Override
   public void run() {
      // Routes to the destination first, then marks the confirmation finished. Keep this order.
      BlotterManager.invokeRouteToDestination(this.context.manager, this.context.order, this.context.callback, this.destination);
      BlotterManager.invokeConfirmationFinished(this.context.manager);
   }
}
