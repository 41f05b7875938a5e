package feature.fyi;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Spacing of the FYI sidecar's item rows.
 */
final class FYISidecarSpacing {
   /** Space around each item row: a little above, the side margins left and right. */
   static final Border ITEM_BORDER = BorderFactory.createEmptyBorder(4, 8, 0, 8);

   private FYISidecarSpacing() {
   }
}
