/*
 * Checks the net social sentiment column. A row's instrument receives a market data snapshot that
 * holds a SocialSentiment of score and activity. The column shows the score as text and returns it
 * as the sort value. It draws a negative score and a positive score in the palette's two colours,
 * and leaves zero in the default colour. Rows without a reading, or with Integer.MAX_VALUE
 * activity, show blank and sort with Double.MAX_VALUE, so they go last.
 */
package jcolumn.news;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Instrument2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.SocialSentiment;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.ColorPalette;

/** The net social sentiment column: the score as text, sorted by it and coloured by its sign. */
class NewsNetSocialSentimentColumnTest {

    private final NewsNetSocialSentimentColumn column = new NewsNetSocialSentimentColumn();

    private static OrderRow row(int conid, SocialSentiment reading) {
        // Instrument2.of supplies the market data that the reading is pushed into.
        Contract2 c = Instrument2.of(new Contract2(conid, "NS" + conid, ColumnFilter.STOCK, "SMART", "USD"));
        if (reading != null) {
            // The sentiment reaches the column only through a regular top-view market data update.
            c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withSentiment(reading));
        }
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    /**
     * Renders on the event thread into a fresh label and reports the colour that renderCell left
     * on it.
     */
    private Color foreground(OrderRow row) throws Exception {
        JLabel cell = new JLabel();
        SwingUtilities.invokeAndWait(() -> column.renderCell(row, false, cell));
        return cell.getForeground();
    }

    /**
     * Gets the expected colours from the palette's own apply methods rather than fixed colour
     * values.
     */
    private static Color painted(boolean negative) {
        JLabel cell = new JLabel();
        if (negative) {
            ColorPalette.applyNegative(cell);
        } else {
            ColorPalette.applyPositive(cell);
        }
        return cell.getForeground();
    }

    @Test
    void aRowShowsSortsAndColoursItsNetSentiment() throws Exception {
        // The first argument is the score the column shows, and the second is the activity count,
        // which this column ignores.
        OrderRow bearish = row(9501, new SocialSentiment(-3, 40));
        OrderRow bullish = row(9502, new SocialSentiment(5, 12));
        OrderRow flat = row(9503, new SocialSentiment(0, 7));
        assertEquals("-3", column.extractValue(bearish));
        // The sort value is the score as a double: -3 gives -3.0.
        assertEquals(-3.0, column.computeSortValue(bearish));
        assertEquals(5.0, column.computeSortValue(bullish));
        assertEquals(painted(true), foreground(bearish));
        assertEquals(painted(false), foreground(bullish));
        // A score of 0 is neither negative nor positive, so no colour is applied.
        assertEquals(new JLabel().getForeground(), foreground(flat), "zero keeps the default colour");
    }

    @Test
    void rowsWithoutAReadingShowNothingAndSortLast() throws Exception {
        OrderRow none = row(9505, null);
        assertEquals("", column.extractValue(none));
        // Double.MAX_VALUE as the sort value puts rows without a reading after every real score.
        assertEquals(Double.MAX_VALUE, column.computeSortValue(none));
        assertEquals(new JLabel().getForeground(), foreground(none));
        // A score of 4 still counts as no data when the activity is Integer.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, column.computeSortValue(row(9504, new SocialSentiment(4, Integer.MAX_VALUE))), "no activity: no data");
        // A row with no contract at all takes the same blank and last-place path.
        assertEquals("", column.extractValue(new OrderRow()));
        assertEquals(Double.MAX_VALUE, column.computeSortValue(new OrderRow()));
    }
}
