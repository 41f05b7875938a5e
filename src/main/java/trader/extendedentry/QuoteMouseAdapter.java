/*
 * Forwards mouse releases on the order panel to the panel's current quote listener, and does
 * nothing while no listener is set.
 */
package trader.extendedentry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QuoteMouseAdapter extends MouseAdapter {

   final ExtendedOrderPanel panel;

   QuoteMouseAdapter(ExtendedOrderPanel orderPanel) {
      super();
      this.panel = orderPanel;
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      if (panel.quoteListener == null)
         return;

      panel.quoteListener.onMouseReleased(e);
   }

}
