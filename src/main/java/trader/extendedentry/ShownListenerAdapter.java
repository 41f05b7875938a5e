/*
 * Waits for the popup to be shown while its order editor reports active, and then removes itself.
 * The editor's first-show flag is read and cleared in one step, so the removal happens once.
 */
package trader.extendedentry;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import qmor.orders.ConnectorPopup;

class ShownListenerAdapter extends ComponentAdapter {

   final ConnectorPopup component;
   final OrderEditorPanel owner;

   ShownListenerAdapter(OrderEditorPanel entryContext, ConnectorPopup om) {
      super();
      this.owner = entryContext;
      this.component = om;
   }

   @Override
   public void componentShown(ComponentEvent ce) {
      if (!OrderEditorPanel.isActive(owner))
         return;

      if (!OrderEditorPanel.firstShowFlag(owner).getAndSet(false))
         return;

      component.removeComponentListener(this);
   }
}
