package feature.fyi.lib.model;

/**
 * Switch of the notification hub's full path: on, a read flag is resent with the read marker,
 * configuration changes are applied locally, and pushed notifications are taken in.
 */
final class RuntimeFlags {
   static volatile boolean enabled = true;

   private RuntimeFlags() {
   }

   static boolean check() {
      return enabled;
   }
}
