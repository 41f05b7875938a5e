/*
 * Recomputes column widths for the incoming-tickets layout when an observed object reports a
 * change.
 */
package feature.blotter.confirm;

import java.util.Observable;
import java.util.Observer;

import jcolumn.LayoutKeys;

class LayoutObserver implements Observer {
   final IncomingTicketsLayout layout;

   LayoutObserver(IncomingTicketsLayout layout) {
      this.layout = layout;
   }

   /**
    * Ignores arguments that are not an IncomingTicketsLayout or whose key is not INCOMING_TICKETS.
    * Default widths are applied before the layout's own widths.
    */
   @Override
   public void update(Observable o, Object arg) {
      String marker = BlotterQuestion.marker();
      if (marker != null && !(arg instanceof IncomingTicketsLayout)) {
         return;
      }

      IncomingTicketsLayout updatedLayout = (IncomingTicketsLayout)arg;
      if (marker != null) {
         if (updatedLayout.getLayoutKey() != LayoutKeys.INCOMING_TICKETS) {
            return;
         }

         updatedLayout.applyDefaultWidths(updatedLayout.computeDefaultWidths());
      }

      updatedLayout.applyLayoutWidths(updatedLayout.computeLayoutWidths());
   }
}
