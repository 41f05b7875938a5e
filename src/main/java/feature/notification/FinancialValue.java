package feature.notification;

/**
 * Flag array the trade notification classes read; set only in debug mode.
 */
final class FinancialValue {

   // Null in normal running, so the callers keep their normal branch.
   private static volatile int[] flags;

   private FinancialValue() {
   }

   static int[] getFlags() {
      return flags;
   }

   static void setFlags(int[] value) {
      flags = value;
   }
}
