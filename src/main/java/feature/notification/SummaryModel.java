package feature.notification;

import java.awt.event.ActionEvent;

/**
 * What the notification panel of an owner shows: the key of the notification, its action, and
 * what to run once the notification is opened.
 */
class SummaryModel
{
   private final FinancialValue owner;
   private final ShowNotificationAction action;
   private final Runnable callback;

   /**
    * @param callback run after the action when the notification is opened; may be null
    */
   SummaryModel( final FinancialValue owner, final ShowNotificationAction action, final Runnable callback)
   {
      this.owner = owner;
      this.action = action;
      this.callback = callback;
   }

   /** The text shown: the key of the notification. */
   String getText()
   {
      return action.getKey();
   }

   /** Opens the notification: runs its action, then the callback if there is one. */
   void open()
   {
      action.actionPerformed( new ActionEvent( owner, ActionEvent.ACTION_PERFORMED, action.getKey()));
      if (callback != null)
      {
         callback.run();
      }
   }
}
