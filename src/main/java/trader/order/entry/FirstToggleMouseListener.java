/*
 * Mouse click handler that flips the first toggle of an OrderToggles panel and then moves keyboard
 * focus to it.
 */
package trader.order.entry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FirstToggleMouseListener extends MouseAdapter
{
   final OrderToggles panel;

   FirstToggleMouseListener(OrderToggles orderToggles)
   {
      panel = orderToggles;
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      OrderToggles.firstToggle(panel).setSelected(!OrderToggles.firstToggle(panel).isSelected());
      // Focus follows the clicked control, so keyboard input goes to the toggle just changed.
      OrderToggles.firstToggle(panel).requestFocusInWindow();
   }
}
