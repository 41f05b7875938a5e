package feature.selector.menu.foryou;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Runs the menu search again whenever the text of the search field changes.
 */
class QueryListener implements DocumentListener {
   final SearchMenuPanel panel;

   QueryListener(SearchMenuPanel panel) {
      this.panel = panel;
   }

   @Override
   public void insertUpdate(DocumentEvent e) {
      SearchMenuPanel.triggerUpdate(this.panel);
   }

   @Override
   public void removeUpdate(DocumentEvent e) {
      SearchMenuPanel.triggerUpdate(this.panel);
   }

   @Override
   public void changedUpdate(DocumentEvent e) {
      SearchMenuPanel.triggerUpdate(this.panel);
   }
}
