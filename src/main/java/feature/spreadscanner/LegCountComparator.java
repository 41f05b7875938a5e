/*
 * Orders spread options by ascending leg count, and an option without a spread option counts as
 * zero legs. Among one-leg options the one with the larger first ratio sorts first.
 */
package feature.spreadscanner;

import java.util.Comparator;

class LegCountComparator implements Comparator<ButtonActionHandler> {
   @Override
   public int compare(ButtonActionHandler option1, ButtonActionHandler option2) {
      corpEventsKey spreadOption1 = option1.getSpreadOption();
      corpEventsKey spreadOption2 = option2.getSpreadOption();
      int legCount1 = spreadOption1 == null ? 0 : spreadOption1.getLegs().length;
      int legCount2 = spreadOption2 == null ? 0 : spreadOption2.getLegs().length;
      int diff = legCount1 - legCount2;
      if (diff != 0) {
         return diff;
      } else {
         if (legCount1 == 1 && spreadOption1 != null && spreadOption2 != null) {
            // The reversed subtraction puts the higher ratio first: ratios 2 and 1 give 1 - 2 =
            // -1, so option1 comes before option2.
            diff = spreadOption2.getRatios()[0] - spreadOption1.getRatios()[0];
         }

         return diff;
      }
   }

   private LegCountComparator() {
   }

   LegCountComparator(ScannerConstructorTag marker) {
      this();
   }
}
