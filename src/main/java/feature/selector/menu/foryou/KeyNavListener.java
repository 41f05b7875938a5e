/*
 * Moves the search panel's selection with the arrow keys and closes the search on Escape, acting
 * when the key is released.
 */
package feature.selector.menu.foryou;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyNavListener extends KeyAdapter {
   final SearchMenuPanel selector;

   KeyNavListener(SearchMenuPanel sel) {
      this.selector = sel;
   }

   // 40 = down arrow, 38 = up arrow, 27 = escape
   @Override
   public void keyReleased(KeyEvent e) {
      String[] keys = SearchMenuPanel.getKeys();
      int keyCode = e.getKeyCode();
      int targetCode = 40;
      if (keys != null) {
         if (keyCode == targetCode) {
            // The index moves first, and selectCurrentOf then shows the item at the new index; the
            // return stops the same event from also reaching the up and Escape tests.
            SearchMenuPanel.nextSelectedIndex(this.selector);
            SearchMenuPanel.selectCurrentOf(this.selector);
            if (keys != null) {
               return;
            }
         }

         keyCode = e.getKeyCode();
         targetCode = 38;
      }

      if (keys != null) {
         if (keyCode == targetCode) {
            SearchMenuPanel.prevSelectedIndex(this.selector);
            SearchMenuPanel.selectCurrentOf(this.selector);
            if (keys != null) {
               return;
            }
         }

         keyCode = e.getKeyCode();
         targetCode = 27;
      }

      if (keyCode == targetCode) {
         // The same close sequence EnterListener runs after it fires an item.
         this.selector.clearSearch();
         SearchMenuPanel.getPopup(this.selector).setVisible(false);
      }

   }
}
