package trader.extendedentry;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import qmor.orders.ConnectorPopup;

/**
 * Detaches itself on the first show while the model is active; getAndSet(false) lets only one
 * event do so.
 */
class ShownListenerAdapter extends ComponentAdapter {

   final ConnectorPopup component;
   final SummaryModel owner;

   ShownListenerAdapter(SummaryModel entryContext, ConnectorPopup om) {
      super();
      this.owner = entryContext;
      this.component = om;
   }

   @Override
   public void componentShown(ComponentEvent ce) {
      if (!SummaryModel.isActive(owner))
         return;

      if (!SummaryModel.firstShowFlag(owner).getAndSet(false))
         return;

      component.removeComponentListener(this);
   }
}
