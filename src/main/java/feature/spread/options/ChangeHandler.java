package feature.spread.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hears the changes of the filter value rows: the page checks the combinations against the limit
 * again, showing or clearing its error, and the wizard updates its buttons.
 */
class ChangeHandler implements ActionListener {

    final FilterValuesPage page;

    ChangeHandler(FilterValuesPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FilterValuesPage.refreshOf(page);
        page.updateState();
    }
}
