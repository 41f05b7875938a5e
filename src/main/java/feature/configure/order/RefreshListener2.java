/*
 * Reacts to any action by calling refreshVisibility on the owning AttachedOrderPanel, without
 * reading the event.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {
   final AttachedOrderPanel owner;

   RefreshListener2(AttachedOrderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.refreshVisibility();
   }
}
