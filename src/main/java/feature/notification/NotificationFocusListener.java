/*
 * Resolves the clicked notification view the same way as the click listener. Any click on the
 * notification other than its close or menu button brings the trades monitor forward through
 * TradeNotificationManager.focusTrades, with no anchor component. TradeRefreshRunnable attaches
 * this listener alongside fill notifications.
 */
package feature.notification;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import trader.common.ComponentUtils;

class NotificationFocusListener implements ActionListener
{
   final TradeNotificationManager owner;

   NotificationFocusListener(TradeNotificationManager enclosing)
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
      // The lookup checks ancestors first and then falls back to a descendant search. This way a
      // click on an inner part and a click on the enclosing container both resolve to the view.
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

         // Closing a notification returns early and never raises the trades window.
         c = model.getCloseButton();
         if (e.getSource() == c)
         {
            return;
         }

         // From here c is the menu button, so the comparison below also filters out menu clicks.
         c = model.getMenuButton();
      }

      if (e.getSource() != c)
      {
         TradeNotificationManager.focusTrades( owner);
      }
   }

}
