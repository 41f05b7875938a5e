/*
 * Runs a local search for the trimmed text of the owner's search field. Elements of the owner's
 * own window come first, and hidden elements are left out.
 */
package feature.search.ui;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import trader.action.ActionBase;
import trader.common.ContextKey;

/** Searches for the text of the window's search field. */
@SuppressWarnings("serial")
class SearchCommand extends ActionBase {
    final SearchWindow owner;

    SearchCommand(SearchWindow owner, String name, ContextKey key) {
        super(name, key);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        // The field is cast to JTextField, so the window's search field must be one. The false
        // passed to search excludes hidden elements.
        final String text = ((JTextField) owner.getSearchField()).getText();
        SearchWindow.engineOf(owner).search(owner.getOwnerWindow(), text.trim(), SearchResultsPanel.of(owner), false);
    }
}
