/*
 * Shows results from a controller built with null while the search window's display mode is 1, and
 * expects no exception.
 */
package feature.search.ui;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The search results panel. */
class SearchResultsPanelTest {

    @Test
    void showResultsOutsideDisplayModeZeroWithoutPagingRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Display mode is global, so the finally block resets it to 0 for later tests.
            SearchWindow.setDisplayMode(1);
            try {
                SearchResultsPanel panel = new SearchResultsPanel();
                assertDoesNotThrow(() -> panel.showResults(new SearchController(null)));
            } finally {
                SearchWindow.setDisplayMode(0);
            }
        });
    }
}
