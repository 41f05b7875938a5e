/*
 * Handles clicks on a header's filter toggle. When flags() is null, a click made while the toggle
 * is on and the pane holds unapplied filters applies them through the filter manager and repacks
 * the dialog, leaving the toggle as it is. Any other click flips the toggle and shows or hides the
 * filter row to match. When flags() is non-null, the toggle is set to its current value without
 * flipping.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarToggle;

import jutils.UiDispatcher;

class ToggleActionListener implements ActionListener {
   final SortableColumnHeader owner;

   ToggleActionListener(SortableColumnHeader owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      UiDispatcher[] flags = SidecarScannerTemplate.flags();
      SidecarToggle toggle = this.owner.getToggle();
      if (flags == null) {
         if (toggle.isOn()
               && SortableColumnHeader.filterPaneOf(this.owner).hasFilters()
               && !SortableColumnHeader.filterPaneOf(this.owner).isApplied()) {
            // The pane is marked applied before the filter manager runs, so the next click takes
            // the flip path instead of applying again.
            SortableColumnHeader.filterPaneOf(this.owner).setApplied(true);
            this.owner.getSidecar().getFilterManager().apply(SortableColumnHeader.filterPaneOf(this.owner));
            SidecarDialog dialog = (SidecarDialog)SwingUtilities.getWindowAncestor(this.owner);
            if (dialog == null) {
               return;
            }

            dialog.pack();
            return;
         }

         toggle = this.owner.getToggle();
      }

      boolean selected = this.owner.getToggle().isOn();
      if (flags == null) {
         // Flipping here means an on toggle with nothing pending turns off and hides the filter
         // row, and an off toggle turns on and shows it.
         selected = !selected;
      }

      toggle.setOn(selected);
      SortableColumnHeader.setFilterRowVisibleOf(this.owner, this.owner.getToggle().isOn());
   }
}
