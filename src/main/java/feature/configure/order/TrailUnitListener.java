package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A change of the trail unit refreshes the owner's visibility, whose unit warnings depend on it.
 */
class TrailUnitListener implements ActionListener {
   final AttachedOrderPanel owner;

   TrailUnitListener(AttachedOrderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.refreshVisibility();
   }
}
