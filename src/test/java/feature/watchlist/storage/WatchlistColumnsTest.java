/*
 * Converts a MainContent's ticker entries into stored watchlist rows and checks the columns they
 * keep. The entries are conid 8314 in column 0, a blank entry with conid 0 in column 0, and 272093
 * in column 1. Two rows must come out, which means the blank entry produces no row, and the second
 * row keeps 272093 in column 1.
 */
package feature.watchlist.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.MainContent;
import jclient.ArTickerEntry;
import jclient.TickerEntry;

/** Rows saved from a page's entries keep the column each entry is in. */
class WatchlistColumnsTest {

    /**
     * Builds an entry with just a conid and a column index; conid 0 marks a blank.
     */
    private static TickerEntry entry(int conid, int column) {
        TickerEntry entry = new TickerEntry();
        entry.setConid(conid);
        entry.setColumnIndex(column);
        return entry;
    }

    @Test
    void blankEntriesEndingAColumnAreNotCarriedIntoTheNext() {
        MainContent content = new MainContent();
        // The blank entry sits at the end of column 0, just before the first entry of column 1.
        content.setEntries(new ArTickerEntry(List.of(entry(8314, 0), entry(0, 0), entry(272093, 1))));
        List<StoredWatchlistRow> rows = WatchlistColumns.fromMainContent(content).getModel().getRows();
        assertEquals(2, rows.size());
        assertEquals(272093, rows.get(1).getConid());
        assertEquals(1, rows.get(1).getColumn());
    }
}
