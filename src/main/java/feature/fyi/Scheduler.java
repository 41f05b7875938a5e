/*
 * Notifier that moves change notifications onto the event dispatch thread and holds a static mode
 * flag that the FYI classes branch on.
 */
package feature.fyi;

import jutils.Notifier;
import jutils.StringUtils;

public class Scheduler<T> extends Notifier<T> {
   private static int mode = 0;

   static {
      // When the class is initialised, a zero mode becomes 92, so getMode is non-zero and
      // getAlternateMode is zero until setMode is called.
      if (getMode() == 0) {
         setMode(92);
      }

   }

   @Override
   public void notifyChanged() {
      // The base notification runs later on the event dispatch thread through RefreshTask, not on
      // the calling thread.
      StringUtils.invokeOnEdt(new RefreshTask(this));
   }

   void runBase() {
      // Calls the inherited Notifier behaviour directly, skipping the override above.
      super.notifyChanged();
   }

   public static void setMode(int mode) {
      Scheduler.mode = mode;
   }

   public static int getMode() {
      return mode;
   }

   public static int getAlternateMode() {
      // Gives 24 when the mode is zero and 0 for any other mode.
      return getMode() == 0 ? 24 : 0;
   }
}
