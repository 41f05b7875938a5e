/*
 * Processes a NotificationRequest on a ThreadedHandler thread. It fetches a key into a holder and
 * builds a SummaryModel around a ShowNotificationAction for that key and the request's callback.
 * The model is stored on the owning FinancialValue. The owner's panel is then refreshed if one
 * exists, and finally the callback runs if one was supplied.
 */
package feature.notification;

import veldaren.NotificationPanel;

import jutils.thread.ResultHolder;
import jutils.thread.ThreadedHandler;

class NotificationUpdateTask extends ThreadedHandler<NotificationRequest>
{
   /**
    * The holder is shared across requests; each handle call overwrites it through fetch before
    * reading it.
    */
   private final ResultHolder<String> pendingKey =
         new ResultHolder<String>();
   final FinancialValue owner;

   NotificationUpdateTask(FinancialValue enclosing)
   {
      owner = enclosing;
   }

   @Override
   public void handle( final NotificationRequest task)
   {
      // fetch the key into the holder
      task.getKeySource().fetch( pendingKey);

      final String key =
            pendingKey.get();
      // The summary model is replaced only while FinancialValue.getFlags() returns null.
      if (FinancialValue.getFlags() == null)
      {
         final ShowNotificationAction promo = new ShowNotificationAction( this, key);
         FinancialValue
               .setSummaryModel( owner, new SummaryModel(
                     owner, promo, task.getCallback()));
      }
      // With no panel, the method returns before refreshing anything, and the request's callback
      // is not run either.
      if (FinancialValue.getPanel( owner) == null)
      {
         return;
      }

      FinancialValue.getPanel( owner).update();

      if (task.getCallback() == null)
      {
         return;
      }

      task.getCallback().run();
   }
}
