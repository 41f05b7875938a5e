/*
 * Holds one process-wide on/off flag in a static field, starting false, which the dialog and its
 * updater read. shouldShow with the gate enabled returns whether the client counts as multiple.
 * With the gate disabled it returns false for multiple clients and otherwise whether the client's
 * session is active. scheduleCheck passes a ScheduleCheckTask to StringUtils.runLater.
 */
package feature.dmm;

import jclient.Contract2;

import jutils.StringUtils;

public class DmmGate {
   private static boolean enabled = false;

   public DmmGate() {

   }

   static {
      if( isEnabled() ) {
         setEnabled( true);
      }

   }

   public void scheduleCheck( Contract2 client) {
      StringUtils.runLater( new ScheduleCheckTask( this, client) );
   }

   public boolean shouldShow( Contract2 client) {
      boolean disabled = isDisabled();
      boolean multiple = Contract2.isMultiple( client);
      if( disabled ) {
         if( multiple) {
            return false;
         }

         multiple = client.getSession().isActive();
      }

      return multiple;
   }

   public static void setEnabled( boolean enabled) {
      DmmGate.enabled = enabled;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static boolean isDisabled() {
      return !isEnabled();
   }
}
