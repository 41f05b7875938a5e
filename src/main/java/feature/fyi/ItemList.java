package feature.fyi;

import java.awt.Rectangle;

/**
 * Hands on the item the sidecar remembered at its first showing: the item is expanded and
 * scrolled into view, and no longer remembered.
 */
class ItemList implements Runnable {
   final FYISidecarPanel panel;

   ItemList(FYISidecarPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      FyiItemPanel item = FYISidecarPanel.getPendingItem(this.panel);
      if (item == null) {
         return;
      }
      FYISidecarPanel.setPendingItem(this.panel, null);
      item.expand();
      item.scrollRectToVisible(new Rectangle(0, 0, item.getWidth(), item.getHeight()));
   }
}
