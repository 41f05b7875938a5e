package feature.notification;

import java.util.function.Consumer;

/**
 * A request to refresh the notification panel: where the key of the notification to show comes
 * from, and what to run once the panel shows it.
 */
class NotificationRequest
{
   /** Supplies the key of the notification to show by handing it to the sink. */
   interface KeySource
   {
      void fetch( Consumer<String> sink);
   }

   private final KeySource keySource;
   private final Runnable callback;

   /**
    * @param callback run after the panel is refreshed; may be null
    */
   NotificationRequest( final KeySource keySource, final Runnable callback)
   {
      this.keySource = keySource;
      this.callback = callback;
   }

   /** A request for a key already known. */
   static NotificationRequest forKey( final String key, final Runnable callback)
   {
      return new NotificationRequest( new FixedKey( key), callback);
   }

   KeySource getKeySource()
   {
      return keySource;
   }

   Runnable getCallback()
   {
      return callback;
   }

   /** Key source of a key known when the request is made. */
   private static final class FixedKey implements KeySource
   {
      private final String key;

      FixedKey( final String key)
      {
         this.key = key;
      }

      @Override
      public void fetch( final Consumer<String> sink)
      {
         sink.accept( key);
      }
   }
}
