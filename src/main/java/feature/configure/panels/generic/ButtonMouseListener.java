/*
 * Drives a toolbar button's look from mouse events on a configuration panel. Entering shows
 * rollover, leaving shows normal, and pressing shows pressed.
 */
package feature.configure.panels.generic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jtoolbar.ButtonBorders;
import jtoolbar.ToolbarButton;

class ButtonMouseListener extends MouseAdapter
{
   final ConfigurationPanel panel;

   ButtonMouseListener(ConfigurationPanel param)
   {
      panel = param;
   }
   
   public void mouseEntered(MouseEvent aE)
   {
      ToolbarButton.showRollover(ConfigurationPanel.getButton(panel));
   }

   public void mouseExited(MouseEvent aE)
   {
      ToolbarButton.showNormal(ConfigurationPanel.getButton(panel));
   }

   public void mousePressed(MouseEvent aE)
   {
      ToolbarButton.showPressed(ConfigurationPanel.getButton(panel));
   }

   public void mouseReleased(MouseEvent aE)
   {
      // Only a button still drawn with the PRESSED border goes back to rollover on release; any
      // other border it holds is left as it is.
      if (ConfigurationPanel.getButton(panel).getBorder() == ButtonBorders.PRESSED)
         ToolbarButton.showRollover(ConfigurationPanel.getButton(panel));
   }
}
