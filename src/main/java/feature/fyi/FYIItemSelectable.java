/*
 * Icon provider tied to one FYI item and its sidecar panel, reporting the item as marked exactly
 * when it has been read.
 */
package feature.fyi;

import veldaren.IconProvider;

class FYIItemSelectable extends IconProvider {
   final FyiItem item;
   final FYISidecarPanel panel;

   FYIItemSelectable(FYISidecarPanel panel, FyiItem item) {
      this.panel = panel;
      this.item = item;
   }

   @Override
   public boolean isMarked() {
      return this.item.isRead();
   }
}
