package feature.search.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.qfilter.FilterChange;
import trader.common.qfilter.FilterCriteria;
import twslaunch.trader.common.Disposable;

/** The search popup: dismissing it hands the trimmed query to the filters, and the toolbar filter field it makes. */
class SearchWindowTest {

    @Test
    void dismissHidesAndGivesEveryFilterTheTrimmedQuery() throws Exception {
        List<String> told = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            SearchWindow window = new SearchWindow();
            try {
                for (int i = 0; i < 2; i++) {
                    window.addFilter(new FilterCriteria() {
                        @Override public void onChange(FilterChange change) { told.add(change.getFilter()); }
                    });
                }
                ((JTextField) window.getSearchField()).setText("  ibm ");
                window.dismiss();
                assertFalse(window.isVisible());
                assertNull(window.getAnchorComponent());
                assertEquals(List.of("ibm", "ibm"), told);
            } finally {
                window.destroy();
            }
        });
    }

    @Test
    void filterFieldKeepsTheClosingQueryAndPassesDestroyOn() throws Exception {
        int[] destroyed = {0};
        // The field's cached size is only measured outside layout mode 0 (the holder the window keeps).
        SearchWindow.setLayoutMode(1);
        try {
            SwingUtilities.invokeAndWait(() -> {
                SearchWindow window = new SearchWindow();
                try {
                    FilteredSearchField field = window.createFilterField(new JPanel());
                    ((JTextField) window.getSearchField()).setText(" msft");
                    window.dismiss();
                    assertEquals("msft", field.getAppliedText());
                    field.setDelegate(new Disposable() {
                        @Override public void destroy() { destroyed[0]++; }
                    });
                    field.destroy();
                } finally {
                    window.destroy();
                }
            });
        } finally {
            SearchWindow.setLayoutMode(0);
        }
        assertEquals(1, destroyed[0]);
    }
}
