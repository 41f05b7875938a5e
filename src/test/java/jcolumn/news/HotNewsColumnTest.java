/*
 * Checks the hot news column. A row's contract details carry a hot story through their hot news
 * observer, after the story is recorded in NewsStore. The column shows the headline as plain text
 * and tints the background by the story's age using the theme's age colours. It shows blank when
 * there is no story, or while the global hot news setting is off.
 */
package jcolumn.news;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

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

/** The hot news column shows the latest hot headline of a row's contract and tints the cell by the story's age. */
class HotNewsColumnTest {

    /**
     * Post-incremented in row, so each row takes a new contract id.
     */
    private static int conid = 63_750;

    private static OrderRow row(NewsItem story) {
        int id = conid++;
        ContractUtils details = new ContractUtils(null, id, ColumnFilter.STOCK);
        Contract2 contract = new Contract2(details, id, null);
        // Gives the details one matching stock contract, as the news feed would.
        details.update("News Co", "", "", "", List.of(new Contract2(id, "NWS", ColumnFilter.STOCK, "SMART", "USD")));
        if (story != null) {
            NewsStore.onNews(contract, story);
            // The story is set on the hot news observer, not the regular news observer that the
            // other news tests use.
            details.getHotNewsObserver().setItem(story);
        }
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    /**
     * The story's id uses the current counter value. It is built before row runs, so it takes the
     * same number that row then gives the contract.
     */
    private static NewsItem story(String headline, Date time) {
        return new NewsItem("n" + conid, headline, "", "https://news.invalid/" + conid, time, time.getTime(), null);
    }

    @Test
    void rowShowsItsHotHeadlineTintedByAge() throws Exception {
        // Published one minute ago; the expected colour below is taken from this same Date.
        Date published = new Date(System.currentTimeMillis() - 60_000);
        OrderRow row = row(story("<b>Chipmaker</b> beats &amp; raises", published));
        HotNewsColumn column = new HotNewsColumn();
        // HTML tags are dropped and &amp; turns into &, so the cell shows plain text.
        assertEquals("Chipmaker beats & raises", column.extractValue(row));
        SwingUtilities.invokeAndWait(() -> {
            JLabel cell = new JLabel();
            column.renderCell(row, false, cell);
            Color aged = ClientContext.getInstance().getTheme().getPalette().getAgeColors().colorFor(published);
            assertNotNull(aged);
            assertEquals(aged, cell.getBackground());
        });
    }

    @Test
    void cellIsEmptyWithoutStoryOrWhileHotNewsIsOff() {
        HotNewsColumn column = new HotNewsColumn();
        assertEquals("", column.extractValue(row(null)));
        OrderRow row = row(story("Oil climbs", new Date()));
        // The setting is global client state, so finally turns it back on for later tests.
        ClientContext.getInstance().getSettings().setHotNewsEnabled(false);
        try {
            assertEquals("", column.extractValue(row));
        } finally {
            ClientContext.getInstance().getSettings().setHotNewsEnabled(true);
        }
        // Turning the setting back on shows the headline again, so switching it off hid the story
        // without discarding it.
        assertEquals("Oil climbs", column.extractValue(row));
    }
}
