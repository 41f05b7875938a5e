/*
 * Handles mouse events on the sidecar's primary footer button. A click dismisses the items of the
 * sidecar's list panel and then refreshes the sidecar's scroll policy. Hovering swaps the button's
 * foreground colour for the accent colour and puts the saved colour back on exit.
 */
package feature.fyi;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Clicks on the primary footer button dismiss the listed items; hovering shows the button in the
 * sidecar's accent colour.
 */
class PrimaryButtonMouseListener extends MouseAdapter {
   final FYISidecarPanel panel;

   PrimaryButtonMouseListener(FYISidecarPanel panel) {
      this.panel = panel;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      FyiItemsPanel list = FYISidecarPanel.getListPanel(this.panel);
      // With no list panel the click does nothing, not even a scroll policy refresh.
      if (list != null) {
         list.dismissAll();
         FYISidecarPanel.refreshScrollPolicy(this.panel);
      }
   }

   @Override
   public void mouseEntered(MouseEvent e) {
      JButton b = FYISidecarPanel.getPrimaryButton(this.panel).getButton();
      if (b != null) {
         // Saves the current colour on the button so that mouseExited can restore it.
         b.putClientProperty("fyi.foreground", b.getForeground());
         b.setForeground(this.panel.getAccentColor());
      }
   }

   @Override
   public void mouseExited(MouseEvent e) {
      JButton b = FYISidecarPanel.getPrimaryButton(this.panel).getButton();
      // If mouseEntered never saved a colour, the foreground is left unchanged.
      if (b != null && b.getClientProperty("fyi.foreground") != null) {
         b.setForeground((java.awt.Color) b.getClientProperty("fyi.foreground"));
      }
   }
}
