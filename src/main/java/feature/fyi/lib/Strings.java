package feature.fyi.lib;

/**
 * Small checks and comparisons of the notification library's texts and numbers.
 */
public final class Strings {

   private Strings() {
   }

   public static boolean isNullOrEmpty(String s) {
      return s == null || s.isEmpty();
   }

   public static boolean isZero(int value) {
      return value == 0;
   }

   /** Compares two texts, a null text sorting before any other and equal to another null. */
   public static int compareText(String lt, String rt) {
      if (lt == null) {
         return rt == null ? 0 : -1;
      }
      if (rt == null) {
         return 1;
      }
      return lt.compareTo(rt);
   }
}
