/*
 * On any action, re-applies enablement, updates price types and refreshes visibility on the owning
 * AttachedOrderPanel, in that sequence, before the conditional steps.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class TypeChangeListener implements ActionListener {
   final AttachedOrderPanel owner;

   TypeChangeListener(AttachedOrderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      AttachedOrderPanel.applyEnablement(this.owner);
      StringUtils[] guard = OrderRule.getCache();
      AttachedOrderPanel.updatePriceTypes(this.owner);
      this.owner.refreshVisibility();
      if(guard == null) {
         // With no source attached, handling ends here, so neither the layout rebuild nor the
         // source's onTypeChanged runs.
         if(!AttachedOrderPanel.isSourceAttached(this.owner)) {
            return;
         }

         // The layout is rebuilt before the attached source is told that the type changed.
         AttachedOrderPanel.rebuildLayout(this.owner, false);
      }

      AttachedOrderPanel.getAttachedSource(this.owner).onTypeChanged();
   }
}
