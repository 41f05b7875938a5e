/*
 * Mouse click handler that flips the fourth toggle of an OrderToggles panel and then moves
 * keyboard focus to it.
 */
package trader.order.entry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FourthToggleMouseListener extends MouseAdapter
{
   final OrderToggles panel;

   FourthToggleMouseListener(OrderToggles orderToggles)
   {
      panel = orderToggles;
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      OrderToggles.fourthToggle(panel).setSelected(!OrderToggles.fourthToggle(panel).isSelected());
      // Focus follows the clicked control, so keyboard input goes to the toggle just changed.
      OrderToggles.fourthToggle(panel).requestFocusInWindow();
   }
}
