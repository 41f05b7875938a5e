/*
 * Runs the search panel's selected item when Enter is pressed, then clears the search and hides
 * the panel's popup. While getKeys returns non-null, an item the panel does not hold is ignored. A
 * held item has its use counted on the host, then goes through MenuItemFactory.performAction if it
 * is a JournalToolBar, or is clicked otherwise.
 */
package feature.selector.menu.foryou;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import jclient.action.JournalToolBar;

class EnterListener implements ActionListener {
   final SearchMenuPanel selector;

   EnterListener(SearchMenuPanel sel) {
      this.selector = sel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      JMenuItem menuItem = (JMenuItem)SearchMenuPanel.getSelectedRef(this.selector).get();
      String[] keys = SearchMenuPanel.getKeys();
      boolean containsItem = this.selector.containsItem(menuItem);
      JMenuItem target = menuItem;
      if (keys != null) {
         if (!containsItem) {
            return;
         }

         // The count is taken before the item runs, so the top-three list that recordUsage
         // rewrites already includes this use.
         SearchMenuPanel.getHost(this.selector).recordUsage(menuItem);
         target = menuItem;
         if (keys == null) {
            target.doClick();
            this.selector.clearSearch();
            SearchMenuPanel.getPopup(this.selector).setVisible(false);
            return;
         }

         // From here containsItem no longer means membership; it chooses between performAction and
         // doClick.
         containsItem = target instanceof JournalToolBar;
      }

      if (containsItem) {
         MenuItemFactory.performAction(menuItem);
         if (keys == null) {
            target = menuItem;
            target.doClick();
         }
      } else {
         target = menuItem;
         target.doClick();
      }

      this.selector.clearSearch();
      SearchMenuPanel.getPopup(this.selector).setVisible(false);
   }
}
