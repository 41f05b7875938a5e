package feature.fyi.lib.model;

/**
 * Path switches of the notification model. The values here select the normal path: normal flow
 * and active on, the alternate flow and the bypass off.
 */
final class ControlFlags {
   private static volatile boolean normalFlow = true;
   private static volatile boolean active = true;
   private static volatile boolean bypassed = false;

   private ControlFlags() {
   }

   static boolean isNormalFlow() {
      return normalFlow;
   }

   static boolean isAlternateFlow() {
      return !normalFlow;
   }

   /** On: notifiers go through all their listeners. */
   static boolean isActive() {
      return active;
   }

   /** On: reply handlers only check that the acknowledgement is present. */
   static boolean isBypassed() {
      return bypassed;
   }
}
