/*
 * Tests the graphical change column, whose RangeRatio starts at the cell's middle, 0.5. It reaches
 * 0.25 further per point the last price stands above the day's low. The bar's colour comes from
 * the positive colour in the client settings, or white when the bar is empty. A row with nothing
 * to show leaves the label's colour alone. The column is initialised under id 509 with a fresh
 * Layout.
 */
package jcolumn.graphic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** The graphical change column: a bar from the cell's middle, a quarter cell per point the last is above the low. */
class GraphicalChangeColumnTest {

    private static int conid = 52_000;

    private static OrderRow row(TickSnapshot snapshot) {
        Contract2 contract = new Contract2(conid++, "CHG", ColumnFilter.STOCK, "SMART", "USD");
        contract.getMarketData().update(TopView.REGULAR, snapshot);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    private static GraphicalChangeColumn column() {
        GraphicalChangeColumn column = new GraphicalChangeColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 509);
        return column;
    }

    @Test
    void theBarReachesAQuarterCellPerPointAboveTheLow() {
        GraphicalChangeColumn column = column();
        // The last of 102 is 2 points above the low of 100, and 0.5 + 2 × 0.25 = 1.0. withDay
        // takes open, high, low and previous close.
        RangeRatio two = (RangeRatio) column.extractValue(row(TickSnapshot.NONE.withLast(102, 1).withDay(100, 103, 100, 100)));
        assertEquals(0.5, two.from());
        assertEquals(1.0, two.to()); // fills the right half
        // A last at the low adds nothing, so the bar ends where it starts, at 0.5.
        RangeRatio none = (RangeRatio) column.extractValue(row(TickSnapshot.NONE.withLast(100, 1).withDay(100, 103, 100, 100)));
        assertEquals(0.5, none.to());
        // A day with prices but no trade has no last to measure from, so there is no bar.
        assertNull(column.extractValue(row(TickSnapshot.NONE.withDay(100, 103, 100, 100)))); // no trade yet
    }

    @Test
    void aDayThatMovedIsDrawnInThePositiveColourAndAFlatOneInWhite() {
        GraphicalChangeColumn column = column();
        Color positive = ClientContext.instance().settings().colors().positiveColor();
        assertEquals(positive, paint(column, row(TickSnapshot.NONE.withLast(101, 1).withDay(100, 103, 100, 100))));
        // High, low and last are all 100, so the bar is empty and drawn in white.
        assertEquals(Color.white, paint(column, row(TickSnapshot.NONE.withLast(100, 1).withDay(100, 100, 100, 100))));
        assertEquals(Color.BLACK, paint(column, new OrderRow())); // nothing to show: the cell keeps its colour
    }

    @Test
    void aLastAtTheLowIsWhiteLikeItsEmptyBarEvenAfterTheDayRose() {
        GraphicalChangeColumn column = column();
        OrderRow row = row(TickSnapshot.NONE.withLast(100, 1).withDay(100, 103, 100, 100));
        // The day reached 103, but colour follows the bar and not the day's range: a last back at
        // the low gives an empty bar and white.
        assertEquals(0.5, ((RangeRatio) column.extractValue(row)).to());
        assertEquals(Color.white, paint(column, row));
    }

    /**
     * Paints one row into a fresh label that starts black and returns the foreground it ends with,
     * so an untouched cell still reads black.
     */
    private static Color paint(GraphicalChangeColumn column, OrderRow row) {
        JLabel cell = new JLabel();
        cell.setForeground(Color.BLACK);
        column.renderCell(row, false, cell);
        return cell.getForeground();
    }
}
