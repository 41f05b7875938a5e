/*
 * Mouse handling for one PeriodRow, active only while the customize window is not showing.
 * Hovering fills the row's components with the theme selection colour, leaving makes them
 * non-opaque again, and a press selects the row.
 */
package feature.volatilitylab.ui.timeperiod;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

class ComboMouseHandler extends MouseAdapter {
   final PeriodRow owner;

   ComboMouseHandler(PeriodRow ownerPanel) {
      this.owner = ownerPanel;
   }

   @Override
   public void mouseEntered(MouseEvent event) {
      CustomPeriodPanel panel = this.owner.periodPanel;
      if (!panel.isWindowShowing()) {
         panel = this.owner.periodPanel;
         panel.styleComponents(true, this.owner.periodPanel.getSelectionColor(), PeriodRow.componentsOf(this.owner));
      }
   }

   @Override
   public void mouseExited(MouseEvent event) {
      CustomPeriodPanel panel = this.owner.periodPanel;
      if (!panel.isWindowShowing()) {
         panel = this.owner.periodPanel;
         // Gray is set as the background but opacity is turned off, so the components show their
         // parent's background.
         panel.styleComponents(false, Color.GRAY, PeriodRow.componentsOf(this.owner));
      }
   }

   @Override
   public void mousePressed(MouseEvent event) {
      boolean ignored = this.owner.periodPanel.isWindowShowing();
      if (!ignored) {
         // Presses whose source is a JComboBox are left to that combo, so using a row's combo box
         // does not also call onSelection.
         ignored = event.getSource() instanceof JComboBox;
      }

      if (!ignored) {
         this.owner.onSelection();
      }
   }
}
