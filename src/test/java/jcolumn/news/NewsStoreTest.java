/*
 * Checks that NewsStore.onNews feeds the title column through the contract's details. Before any
 * story, the tooltip is the no-news tip. After one story is recorded, the column shows its
 * headline and the tooltip changes. AbstractNewsColumn.resolveNews then returns the details' own
 * news observer, which now reports itself available.
 */
package jcolumn.news;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.rss.NewsItem;
import feature.rss.NewsStore;
import jclient.ContractUtils;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** A story recorded for a contract is the one the title column shows, tips and filters on. */
class NewsStoreTest {

    @Test
    void aRecordedStoryIsSeenByTheTitleColumn() {
        int id = 9_430_001;
        ContractUtils details = new ContractUtils(null, id, ColumnFilter.STOCK);
        Contract2 contract = new Contract2(details, id, null);
        // Gives the details one matching stock contract, which the row's contract belongs to.
        details.update("News Co", "", "", "", List.of(new Contract2(id, "NWS", ColumnFilter.STOCK, "SMART", "USD")));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        NewsTitleColumn column = new NewsTitleColumn();
        // The tooltip is read before any story, so it has to fall back to the no-news tip.
        assertEquals(Tags.NO_NEWS_TIP.getValue(), column.getToolTipText(null, row, null));

        // Only onNews is called here; the test relies on it to update the details' observer,
        // unlike other tests that set it by hand.
        NewsStore.onNews(contract, new NewsItem("id" + id, "Rates held", "", "", new Date(), System.currentTimeMillis(), null));

        assertEquals("Rates held", column.extractValue(row));
        assertNotEquals(Tags.NO_NEWS_TIP.getValue(), column.getToolTipText(null, row, null), "the tip no longer says there is no news");
        // assertSame shows that resolveNews returns the details' observer itself, not a copy.
        assertSame(details.getNewsObserver(), AbstractNewsColumn.resolveNews(row));
        assertTrue(AbstractNewsColumn.resolveNews(row).isAvailable());
    }
}
