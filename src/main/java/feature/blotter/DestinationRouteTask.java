/*
 * Routes the request's order to the chosen destination through the manager, passing the request's
 * callback, and then marks the confirmation as finished. The nested TabOpenTask opens a tab for an
 * order that no ticket action factory in the tab manager handles yet. It then asks the manager to
 * refresh questions when a blotter tab for the session and destination type exists.
 */
package feature.blotter;

import feature.destination.DefinitionSource;
import feature.blotter.tickets.TicketActionFactory;
import feature.destination.Destination;
import feature.destination.DestinationType;
import feature.destination.RouteDestination;
import java.util.function.Predicate;
import jclient.Order;
import trader.tab.TabManager;

class DestinationRouteTask implements Runnable {
   final DefinitionSource destination;
   final RouteRequest context;

   DestinationRouteTask(RouteRequest context, DefinitionSource destination) {
      this.context = context;
      this.destination = destination;
   }

   @Override
   public void run() {
      BlotterManager.invokeRouteToDestination(this.context.manager, this.context.order, this.context.callback, this.destination);
      BlotterManager.invokeConfirmationFinished(this.context.manager);
   }

    static class TabOpenTask implements Runnable {
        final Order order;
        final String sessionId;
        final RouteDestination destination;
        final DestinationType destinationType;
        final BlotterManager manager;

        TabOpenTask(BlotterManager manager, Order order, String sessionId, RouteDestination destination, DestinationType destinationType) {
            this.manager = manager;
            this.order = order;
            this.sessionId = sessionId;
            this.destination = destination;
            this.destinationType = destinationType;
        }

        @Override
        public void run() {
            TabManager tabManager = BlotterManager.getClientAppStatic().getTabManager();
            // A tab is opened only when no existing factory handles the order; a null route
            // destination opens the tab with a null key.
            if (!tabManager.anyMatch((Predicate<TicketActionFactory>) impl -> impl.handles(this.order))) {
                tabManager.openTab(false, this.sessionId, this.destination != null ? new Destination(this.destination).getKey() : null, this.destinationType);
            }
            // The instanceof test is also false when no tab is found, so a missing tab skips the
            // refresh.
            if (tabManager.findTab(this.sessionId, this.destinationType, BlotterModel.class) instanceof BlotterModel) {
                manager.scheduleQuestionRefresh();
            }
        }
    }
}
