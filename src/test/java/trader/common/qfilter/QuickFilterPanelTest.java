/*
 * Tests how a QuickFilterPanel reports searches to its FilterCriteria. Enter sends the trimmed
 * text, and repeating the same text sends nothing. Clearing sends one empty search, and with
 * search-on-change each document edit searches. Each test records the event texts in searches.
 */
package trader.common.qfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The quick filter box of a table: Enter searches for the typed text, clearing it removes the filter. */
class QuickFilterPanelTest {

    private final List<String> searches = new ArrayList<>();
    private final JTextField field = new JTextField();
    private final QuickFilterPanel panel = new QuickFilterPanel(field, "Filter");

    /**
     * JUnit builds a new instance for each test method by default, so every test starts with an
     * empty list and a fresh panel and listener.
     */
    QuickFilterPanelTest() {
        panel.setSearchListener(new FilterCriteria() {
            @Override public void onSearch(FilterChangeEvent event) { searches.add(event.getText()); }
        });
    }

    @Test
    void enterSearchesForTheTrimmedText() {
        field.setText("  IBM ");
        field.postActionEvent();
        assertEquals(List.of("IBM"), searches);
    }

    @Test
    void pressingEnterAgainOnTheSameTextDoesNotSearchAgain() {
        field.setText("IBM");
        field.postActionEvent();
        field.postActionEvent();
        field.setText("AAPL");
        field.postActionEvent();
        assertEquals(List.of("IBM", "AAPL"), searches);
    }

    @Test
    void clearingShowsTheWatermarkAndSearchesForNothingOnce() {
        field.setText("IBM");
        field.postActionEvent();
        panel.clear();
        assertEquals(" Filter", field.getText());
        // After the clear, neither Enter on the watermark nor Enter on text of two quote marks
        // adds a search, so the list ends with a single empty search.
        field.postActionEvent();
        field.setText("\"\"");
        field.postActionEvent();
        assertEquals(List.of("IBM", ""), searches);
    }

    @Test
    void withSearchOnChangeEveryKeystrokeSearches() throws Exception {
        panel.setSearchOnChange(true);
        // With search-on-change on, setting the text may itself search, so the list is emptied
        // afterwards.
        field.setText("");
        searches.clear();
        // Each insertString is one document edit and gives one search for the whole text so far:
        // "I", then "IB".
        field.getDocument().insertString(0, "I", null);
        field.getDocument().insertString(1, "B", null);
        assertEquals(List.of("I", "IB"), searches);
    }
}
