/*
 * Mouse click handler that flips the third toggle of an OrderToggles panel and then moves keyboard
 * focus to it.
 */
package trader.order.entry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThirdToggleMouseListener extends MouseAdapter
{
   final OrderToggles panel;

   ThirdToggleMouseListener(OrderToggles orderToggles)
   {
      panel = orderToggles;
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      OrderToggles.thirdToggle(panel).setSelected(!OrderToggles.thirdToggle(panel).isSelected());
      // Focus follows the clicked control, so keyboard input goes to the toggle just changed.
      OrderToggles.thirdToggle(panel).requestFocusInWindow();
   }
}
