package feature.selector.menu.foryou;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * Listens on an original menu item that a search entry stands for: once the mouse is over the
 * item itself, the search's own selection gives way to the given item (none when null), so Enter
 * in the search field no longer runs an earlier match.
 */
class MenuMouseListener extends MouseAdapter {
   final SearchMenuPanel panel;
   final JMenuItem selection;

   MenuMouseListener(SearchMenuPanel panel, JMenuItem selection) {
      this.panel = panel;
      this.selection = selection;
   }

   @Override
   @SuppressWarnings("unchecked")
   public void mouseEntered(MouseEvent e) {
      SearchMenuPanel.getSelectedRef(this.panel).set(this.selection);
   }
}
