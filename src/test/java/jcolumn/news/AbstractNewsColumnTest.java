/*
 * Checks that a news column tints its cell's background by the age of the row's latest story. Each
 * row gets a fresh contract with details. When a story is given, it is recorded in the static
 * NewsStore and set on the details' news observer. A NewsTimeColumn renders two rows into one
 * label, a row with a story and then a row with none. The second background must no longer carry
 * the first row's tint.
 */
package jcolumn.news;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.rss.NewsItem;
import feature.rss.NewsStore;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** News cells are tinted by the age of the row's latest story; rows without news keep the column colours. */
class AbstractNewsColumnTest {

    /**
     * The counter is shared across calls, so each row gets a new contract id and never sees a
     * story recorded for an earlier row in the static store.
     */
    private static int conids = 9_420_000;

    /** A row whose contract details hold its latest story, as the news feed leaves them. */
    private static OrderRow row(Date storyTime) {
        int id = ++conids;
        ContractUtils details = new ContractUtils(null, id, ColumnFilter.STOCK);
        Contract2 contract = new Contract2(details, id, null);
        // Gives the details one matching stock contract, so the row's contract has something to
        // resolve.
        details.update("News Co", "", "", "", List.of(new Contract2(id, "NWS", ColumnFilter.STOCK, "SMART", "USD")));
        if (storyTime != null) {
            NewsItem story = new NewsItem("id" + id, "Story", "", "", storyTime, storyTime.getTime(), null);
            // The story goes both to the store and to the details' news observer, so the column
            // finds it whichever way it looks.
            NewsStore.onNews(contract, story);
            details.getNewsObserver().setItem(story);
        }
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void aCellIsTintedByTheAgeOfItsLatestStory() throws Exception {
        // Three minutes old, so the expected tint comes from a fixed age.
        Date story = new Date(System.currentTimeMillis() - 3 * 60_000);
        // The expected colour comes from the theme's own age scale, so the test does not hard-code
        // a colour.
        Color expected = ClientContext.getInstance().getTheme().getPalette().getAgeColors().colorFor(story);
        // Holds the colours read inside the event-thread lambda, so they are checked after
        // invokeAndWait returns.
        Color[] shown = new Color[2];
        SwingUtilities.invokeAndWait(() -> {
            NewsTimeColumn column = new NewsTimeColumn();
            JLabel cell = new JLabel();
            column.renderCell(row(story), false, cell);
            shown[0] = cell.getBackground();
            // The same label is used again on purpose, to prove that rendering a row without news
            // clears the earlier background.
            column.renderCell(row(null), false, cell);
            shown[1] = cell.getBackground();
        });
        assertEquals(expected, shown[0]);
        assertNotEquals(expected, shown[1], "a row without news drops the previous row's tint");
    }
}
