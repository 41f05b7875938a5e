/*
 * colourFor builds a fresh stock contract with a close and a last trade, then lets
 * ChangeColumn.colorComponent set a label's foreground from its market data. The tests expect up,
 * down and white for a last price above, below and at the close. A second test checks the numeric
 * sort value of absolute and percent change.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.ColorPalette;

/** Colouring a change cell, as the quote details' underlying change column does it: a price above its close shows up, below it down, unchanged neither. */
class ChangeColoringTest {

    /**
     * The counter is bumped for each contract, so every case gets its own conid.
     */
    private static int conid = 9701;

    private static Color colourFor(double close, double last) {
        // The post-increment is evaluated first, so the symbol carries the next number: conid 9701
        // gets the symbol CHG9702.
        Contract2 c = new Contract2(conid++, "CHG" + conid, ColumnFilter.STOCK, "SMART", "USD");
        // Only the close, the fourth argument of withDay, is given. The other day fields are
        // Double.MAX_VALUE.
        c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withDay(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, close).withLast(last, 100));
        InstrumentState state = c.getMarketData();
        JLabel cell = new JLabel();
        ChangeColumn.colorComponent(state, cell, TopView.REGULAR, null, false);
        return cell.getForeground();
    }

    @Test
    void aRiseShowsUpAFallDownAndNoChangeNeither() {
        assertEquals(ColorPalette.UP, colourFor(100, 101.5), "above the close");
        assertEquals(ColorPalette.DOWN, colourFor(100, 98.25), "below the close");
        assertEquals(Color.white, colourFor(100, 100), "at the close");
    }

    @Test
    void rowsSortByTheirChangeNotByTheirPrice() {
        Contract2 c = new Contract2(conid++, "CHG" + conid, ColumnFilter.STOCK, "SMART", "USD");
        c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withDay(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, 200).withLast(203, 100));
        jclient.OrderRow row = new jclient.OrderRow();
        row.setContract(c);
        // Close 200 and last 203 give an absolute change of 3 and a percent change of 3 / 200 =
        // 1.5.
        assertEquals(3, ChangeColumn.create(false).numericValueOf(row), 1e-9);
        assertEquals(1.5, ChangeColumn.create(true).numericValueOf(row), 1e-9);
    }
}
