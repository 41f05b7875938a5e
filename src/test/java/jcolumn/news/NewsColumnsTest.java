/*
 * Checks the news time and title columns. Rows get contracts with fresh ids, and a story is
 * recorded in NewsStore with a time set some minutes before a fixed now. The time column returns
 * that Date, or null when there is no news. The title column returns the headline, or an empty
 * string. Sorting by the time column puts older stories first and rows without news last. The
 * title renderer flattens line breaks.
 */
package jcolumn.news;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import feature.rss.NewsStore;
import feature.rss.NewsItem;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;

/** The news columns show the time and headline of an instrument's latest story; rows sort by that time, those without news last. */
class NewsColumnsTest {

    /**
     * Incremented before use so that each row's contract is new to the static store.
     */
    private static int conids = 9_410_000;
    /**
     * One now per test instance, so the expected dates below match the recorded story times
     * exactly.
     */
    private final Date now = new Date();

    private OrderRow row(String headline, long minutesAgo) {
        Contract2 contract = new Contract2(++conids, "N" + conids, null, "SMART", "USD");
        if (headline != null) {
            // The story time is now minus minutesAgo minutes; 5 gives now minus 300000 ms.
            NewsStore.onNews(contract, new NewsItem("id" + conids, headline, "", "", new Date(now.getTime() - minutesAgo * 60_000), 0, null));
        }
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void columnsShowTheLatestStory() {
        OrderRow row = row("Earnings beat", 5);
        assertEquals(new Date(now.getTime() - 5 * 60_000), new NewsTimeColumn().extractValue(row));
        assertEquals("Earnings beat", new NewsTitleColumn().extractValue(row));
        OrderRow quiet = row(null, 0);
        // A row without news has no time and an empty title, not placeholder text.
        assertNull(new NewsTimeColumn().extractValue(quiet));
        assertEquals("", new NewsTitleColumn().extractValue(quiet));
    }

    @Test
    void rowsSortByNewsTimeWithoutNewsLast() {
        OrderRow none = row(null, 0), recent = row("b", 1), older = row("a", 30);
        List<TableRow> rows = new ArrayList<>(List.of(none, recent, older));
        // The null argument is passed as is; only the returned comparator's order is checked.
        rows.sort(new NewsTimeColumn().comparatorFor(null));
        // The 30-minute-old story sorts before the 1-minute-old one, and the row without news goes
        // last.
        assertEquals(List.of(older, recent, none), rows);
    }

    @Test
    void headlinesAreShownOnOneLine() {
        // Carriage return, line feed and the following spaces collapse to a single space:
        // "Rates\r\n  held" becomes "Rates held".
        JLabel label = (JLabel) NewsTitleColumn.titleRenderer.getTableCellRendererComponent(new JTable(), "Rates\r\n  held", false, false, 0, 0);
        assertEquals("Rates held", label.getText());
    }
}
