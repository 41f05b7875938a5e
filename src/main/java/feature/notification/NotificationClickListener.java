/*
 * Handles clicks on a notification by opening the orders window, anchored at the clicked
 * component. The listener finds the holdingsExpiriesKey view around or inside the event source. It
 * ignores clicks on that view's close and menu buttons and passes every other click to
 * TradeNotificationManager.focusOrders. OrderRefreshRunnable attaches it to the notification
 * window.
 */
package feature.notification;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import trader.common.ComponentUtils;

class NotificationClickListener implements ActionListener
{
   final TradeNotificationManager owner;

   NotificationClickListener( TradeNotificationManager enclosing)
   {
      owner = enclosing;
   }

   @Override
   public void actionPerformed( final ActionEvent e)
   {
      Component c = null;
      if (FinancialValue.getFlags() == null)
      {
         if (!(e.getSource() instanceof Component))
         {
            return;
         }
         c = (Component) e.getSource();
      }
      // The search goes up through the ancestors first. If the source is not inside a
      // holdingsExpiriesKey, the next step searches the source's descendants instead.
      holdingsExpiriesKey model = (holdingsExpiriesKey) SwingUtilities
            .getAncestorOfClass( holdingsExpiriesKey.class, c);
      if (FinancialValue.getFlags() == null && model == null)
      {
         if (c instanceof Container)
         {
            model = ComponentUtils
                  .findDescendant( (Container) c, holdingsExpiriesKey.class);
         }
      }
      if (FinancialValue.getFlags() == null)
      {
         if (model == null)
         {
            return;
         }
         // A click on the close button returns here, so closing a notification does not also open
         // the orders window.
         c = model.getCloseButton();
         if (e.getSource() == c)
         {
            return;
         }
         // c now holds the menu button, so the final comparison also skips clicks on the menu
         // button.
         c = model.getMenuButton();
      }
      if (e.getSource() != c)
      {
         TradeNotificationManager.focusOrders( owner, (Component) e.getSource());
      }
   }
}
