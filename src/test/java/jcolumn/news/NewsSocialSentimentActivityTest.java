/*
 * Checks the social sentiment activity column that the ticker catalog returns for id 521. A
 * sentiment snapshot pushed into a row's instrument market data supplies the activity count. The
 * column shows that count as text and also sorts by it, whatever the score is. Rows without a
 * reading, with a score of Integer.MAX_VALUE, or with no contract show blank and sort as
 * Double.MAX_VALUE.
 */
package jcolumn.news;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Instrument2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.SocialSentiment;
import jclient.record.TickSnapshot;
import jcolumn.TickerColumns;
import jfix.ColumnFilter;

/** The social sentiment activity column of the ticker catalog: the activity count as text and as sort value. */
class NewsSocialSentimentActivityTest {

    /**
     * The cast fails at construction if id 521 gives a different column type.
     */
    private final NewsSocialSentimentActivity column = (NewsSocialSentimentActivity) TickerColumns.INSTANCE.findById(521);

    private static OrderRow row(int conid, SocialSentiment reading) {
        Contract2 c = Instrument2.of(new Contract2(conid, "SA" + conid, ColumnFilter.STOCK, "SMART", "USD"));
        if (reading != null) {
            // The reading reaches the column only through a regular top-view market data update.
            c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withSentiment(reading));
        }
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    @Test
    void aRowShowsAndSortsByItsActivityNotItsSentiment() {
        // Score -3 and activity 40. The column follows the second value, so a negative score does
        // not change what it shows.
        OrderRow busy = row(9601, new SocialSentiment(-3, 40));
        OrderRow quiet = row(9602, new SocialSentiment(5, 12));
        assertEquals("40", column.extractValue(busy));
        // The count 40 sorts as 40.0, so busier rows sort after quieter ones.
        assertEquals(40.0, column.computeSortValue(busy));
        assertEquals("12", column.extractValue(quiet));
        assertEquals(12.0, column.computeSortValue(quiet));
    }

    @Test
    void rowsWithoutAReadingShowNothingAndSortLast() {
        OrderRow none = row(9603, null);
        assertEquals("", column.extractValue(none));
        assertEquals(Double.MAX_VALUE, column.computeSortValue(none));
        // An activity of 7 still counts as no data when the score is Integer.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, column.computeSortValue(row(9604, new SocialSentiment(Integer.MAX_VALUE, 7))),
                "no sentiment: no data");
        // A row with no contract shows blank and sorts last, like a row with no reading.
        assertEquals("", column.extractValue(new OrderRow()));
        assertEquals(Double.MAX_VALUE, column.computeSortValue(new OrderRow()));
    }
}
