package jclient.page;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action button of a completed-event filter page: applies the selection of the page's
 * check list and tells the page's OK handler.
 */
final class FilterButtonListener implements ActionListener {
    final CompletedFilterPage page;

    FilterButtonListener(CompletedFilterPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        page.onFilterChanged();
    }
}
