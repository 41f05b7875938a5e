package feature.fyi;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Where the FYI state reports to: items it hands on go into the manager on the event thread, and
 * changes of the state refresh the views through the dispatcher.
 */
class FyiStateListener {
   private final FyiManager manager;
   private final Scheduler<Void> dispatcher;

   FyiStateListener(FyiManager manager, Scheduler<Void> dispatcher) {
      this.manager = manager;
      this.dispatcher = dispatcher;
   }

   /** Takes the items into the manager. */
   void itemsArrived(List<FyiItem> items) {
      if (SwingUtilities.isEventDispatchThread()) {
         this.manager.addItems(items);
      } else {
         SwingUtilities.invokeLater(() -> this.manager.addItems(items));
      }
   }

   /** The state changed: monitoring, selection, subscription or counts. */
   void stateChanged() {
      this.dispatcher.fire();
   }
}
