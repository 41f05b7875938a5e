package feature.selector.menu.foryou;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The clear button of the menu search: empties the query, which shows the whole menu again, and
 * puts the focus back into the search field.
 */
class ClearListener implements ActionListener {
   final SearchMenuPanel panel;

   ClearListener(SearchMenuPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.panel.clearSearch();
      SearchMenuPanel.getSearchField(this.panel).requestFocusInWindow();
   }
}
