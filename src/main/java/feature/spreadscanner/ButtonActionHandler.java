package feature.spreadscanner;

/**
 * One spread the scanner found, as offered for ordering: the definition of the spread. The
 * comparators beside it order these by leg count and by the move rules they satisfy.
 */
public class ButtonActionHandler {
   private final corpEventsKey spreadOption;

   public ButtonActionHandler(corpEventsKey spreadOption) {
      this.spreadOption = spreadOption;
   }

   /** The spread's definition; null when the scan found no valid definition for it. */
   public corpEventsKey getSpreadOption() {
      return spreadOption;
   }

   /** The initial margin a what-if response quoted; Double.MAX_VALUE while there is no response. */
   public static double margin(feature.combo.strategy.PositionEntry.WhatIfResponse response) {
      return response == null ? Double.MAX_VALUE : response.getInitMargin();
   }

   @Override
   public String toString() {
      return String.valueOf(spreadOption);
   }
}
