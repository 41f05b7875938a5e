package feature.spreadscanner;

import feature.combo.strategy.PositionEntry.WhatIfResponse;

/**
 * Reads the figures of a what-if response for the strategy and scanner columns.
 */
public final class WhatIfFigures {

   private WhatIfFigures() {
   }

   /** The commission the response quoted; Double.MAX_VALUE while there is no response. */
   public static double commission(WhatIfResponse response) {
      return response == null ? Double.MAX_VALUE : response.getCommission();
   }
}
