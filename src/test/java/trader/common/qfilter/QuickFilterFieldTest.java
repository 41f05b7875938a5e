package trader.common.qfilter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The quick filter field of the calendar tab: Enter searches with the typed text, clear removes the filter. */
class QuickFilterFieldTest {

    private final List<String> searches = new ArrayList<>();
    private final List<String> removals = new ArrayList<>();
    private QuickFilterField field;
    private QuickSearchTextField text;

    private void build() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            text = new QuickSearchTextField();
            field = new QuickFilterField(text, "Filter");
            field.setFilter(new FilterCriteria() {
                @Override
                public void onFilterChanged(FilterChangeEvent e) {
                    searches.add(e.getChangeType() + ":" + e.getText());
                }
            });
            field.setClearListener(new FilterCriteria() {
                @Override
                public void onChange(FilterChange change) {
                    removals.add(change.getChangeType() + ":" + change.getText());
                }
            });
        });
    }

    @Test
    void enterSearchesWithTheTypedTextAndNotTheHint() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> {
            text.postActionEvent();
            text.setText("  AAPL ");
            text.postActionEvent();
        });
        assertEquals(List.of("ACTION:", "ACTION:AAPL"), searches);
    }

    @Test
    void clearEmptiesTheFieldAndRemovesTheFilterOnlyWhenOneIsSet() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> {
            text.setText("IBM");
            field.clear();
        });
        assertEquals("", text.getText());
        assertEquals(List.of("REMOVE_ACTION:"), removals);

        SwingUtilities.invokeAndWait(() -> {
            field.setFilter(null);
            text.setText("MSFT");
            field.clear();
        });
        assertEquals("", text.getText());
        assertEquals(1, removals.size());
    }
}
