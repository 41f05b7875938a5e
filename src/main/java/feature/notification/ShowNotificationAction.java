package feature.notification;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of a shown notification: it asks the update task to show the notification of its
 * key again.
 */
class ShowNotificationAction extends AbstractAction
{
   private final NotificationUpdateTask task;
   private final String key;

   ShowNotificationAction( final NotificationUpdateTask task, final String key)
   {
      super( key);
      this.task = task;
      this.key = key;
   }

   /** The key of the notification the action shows. */
   String getKey()
   {
      return key;
   }

   @Override
   public void actionPerformed( final ActionEvent e)
   {
      task.post( NotificationRequest.forKey( key, null));
   }
}
