/*
 * Forwards every item selection change to HandlerState.handleItemChange for the owning
 * HandlerState, without reading the event.
 */
package feature.configure.order;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
   final HandlerState owner;

   ItemChangeListener(HandlerState owner) {
      this.owner = owner;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      HandlerState.handleItemChange(this.owner);
   }
}
