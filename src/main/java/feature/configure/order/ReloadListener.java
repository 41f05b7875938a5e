/*
 * Reacts to any action by calling refreshVisibility on the owning AttachedOrderPanel, the same
 * call RefreshListener2 makes, without reading the event.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
   final AttachedOrderPanel owner;

   ReloadListener(AttachedOrderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.refreshVisibility();
   }
}
