/*
 * Mouse click handler that flips the second toggle of an OrderToggles panel and then moves
 * keyboard focus to it.
 */
package trader.order.entry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondToggleMouseListener extends MouseAdapter
{
   final OrderToggles panel;

   SecondToggleMouseListener(OrderToggles orderToggles)
   {
      panel = orderToggles;
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      OrderToggles.secondToggle(panel).setSelected(!OrderToggles.secondToggle(panel).isSelected());
      // Focus follows the clicked control, so keyboard input goes to the toggle just changed.
      OrderToggles.secondToggle(panel).requestFocusInWindow();
   }
}
