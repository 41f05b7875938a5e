package feature.search.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/** Clears the filters: the search field is emptied and the results with it. */
class TagMenuActionListener implements ActionListener {
    final SearchWindow owner;

    TagMenuActionListener(SearchWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((JTextField) owner.getSearchField()).setText("");
        SearchWindow.engineOf(owner).search(owner.getOwnerWindow(), "", SearchResultsPanel.of(owner), false);
    }
}
