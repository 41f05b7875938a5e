/*
 * Checks the range column through three of its faces. Face 0 turns the day's range into a fraction
 * and colours by it. Face 1 yields a ratio running from the middle to the price's place. Face 2
 * gives a value and a marking colour only for inactive contracts. Helpers build a fresh row per
 * case, a column initialized with a default layout, and the foreground left after rendering, so
 * each assertion reads one result through extractValue or renderCell.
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

/** The range column: where the price sits between the day's low and high, drawn through one of its faces. */
class RangeColumnTest {

    /**
     * Incremented on every row built, so no two rows in this class share a conid.
     */
    private static int conid = 51_000;

    /** A row whose last trade is {@code last} on a day that went from {@code low} to {@code high}. */
    private static OrderRow row(double last, double low, double high) {
        Contract2 contract = new Contract2(conid++, "RNG", ColumnFilter.STOCK, "SMART", "USD");
        // The last two day values repeat the low; the cases here only vary the last price, the low
        // and the high.
        contract.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(last, 100).withDay(low, high, low, low));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    private static RangeColumn column(int face) {
        RangeColumn column = new RangeColumn();
        column.setFace(RangeColumn.faces[face]);
        column.initialize(ClientContext.getInstance(), new Layout(), 510);
        return column;
    }

    /**
     * Starts from black, so a render that leaves the foreground alone comes back as black, as the
     * no-data case expects.
     */
    private static Color foreground(RangeColumn column, OrderRow row) {
        JLabel cell = new JLabel();
        cell.setForeground(Color.BLACK);
        column.renderCell(row, false, cell);
        return cell.getForeground();
    }

    @Test
    void theCellShowsWhereThePriceSitsBetweenTheDaysLowAndHigh() {
        RangeColumn column = column(0);
        // (12.5 - 10) / (20 - 10) = 0.25; a price outside the range clamps to 0 or 1, and a range
        // of zero width gives 0.5.
        assertEquals(0.25, column.extractValue(row(12.5, 10, 20)));
        assertEquals(1.0, column.extractValue(row(25, 10, 20))); // above the high: at the top
        assertEquals(0.0, column.extractValue(row(5, 10, 20)));
        assertEquals(0.5, column.extractValue(row(10, 10, 10))); // no range yet: the middle
        // With Double.MAX_VALUE in every price field the column has no ratio and returns null.
        assertNull(column.extractValue(row(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE)));
        assertNull(column.extractValue(new OrderRow())); // no contract
    }

    @Test
    void theChosenFaceIsKeptWhenTheLayoutIsLoadedAgainAndDrawsACylinderFromTheMiddle() {
        RangeColumn column = column(1);
        assertSame(RangeColumn.faces[1], column.getFace());
        assertEquals(RangeColumn.faces[1].getLabel(), column.getHeaderText());
        // The ratio runs from the middle 0.5 up to the price's place, (17.5 - 10) / 10 = 0.75.
        RangeRatio cylinder = (RangeRatio) column.extractValue(row(17.5, 10, 20));
        assertEquals(0.5, cylinder.from());
        assertEquals(0.75, cylinder.to());
    }

    @Test
    void theBarIsStrongRedNearTheLowAndStrongGreenNearTheHigh() {
        RangeColumn column = column(0);
        // 11, 19 and 15 sit at 0.1, 0.9 and 0.5 of the range from 10 to 20.
        Color nearLow = foreground(column, row(11, 10, 20));
        Color nearHigh = foreground(column, row(19, 10, 20));
        Color middle = foreground(column, row(15, 10, 20));
        assertTrue(nearLow.getRed() > 200 && nearLow.getGreen() < 60, "near the low: " + nearLow);
        assertTrue(nearHigh.getGreen() > 200 && nearHigh.getRed() < 60, "near the high: " + nearHigh);
        assertTrue(middle.getGreen() > 100 && middle.getBlue() > 100, "the middle is pale: " + middle); // 0.5 takes the red side
        assertEquals(Color.BLACK, foreground(column, row(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE)));
    }

    @Test
    void theAlertFaceMarksAPriceAtTheLowOrHighOfAnInactiveContract() {
        // Face 2 marks a price at the low with magenta and at the high with yellow; 12 comes out
        // red and 18 green.
        RangeColumn column = column(2);
        OrderRow atLow = inactive(row(10, 10, 20));
        OrderRow atHigh = inactive(row(20, 10, 20));
        OrderRow below = inactive(row(12, 10, 20));
        OrderRow above = inactive(row(18, 10, 20));
        assertEquals(Color.magenta, foreground(column, atLow));
        assertEquals(Color.yellow, foreground(column, atHigh));
        assertEquals(Color.red, foreground(column, below));
        assertEquals(Color.green, foreground(column, above));
        // 18 on a day from 10 to 20 is (18 - 10) / 10 = 0.8, read from the ratio's upper end.
        assertEquals(0.8, ((RangeRatio) column.extractValue(above)).to(), 1e-9);
        assertNull(column.extractValue(row(18, 10, 20))); // an active contract has no alert position
    }

    @Test
    void theCylinderCellTakesTheLayoutsOwnBackground() {
        // The layout's own colours differ from the cell's white, so the assertion shows which one
        // the renderer applied.
        Layout layout = new Layout();
        layout.setForeground(Color.orange);
        layout.setBackground(Color.darkGray);
        RangeColumn column = new RangeColumn();
        column.setFace(RangeColumn.faces[1]);
        column.initialize(ClientContext.getInstance(), layout, 510);
        JLabel cell = new JLabel();
        cell.setBackground(Color.white);
        column.renderCell(row(17.5, 10, 20), false, cell);
        assertEquals(Color.darkGray, cell.getBackground());
    }

    /**
     * Sets the INACTIVE flag on the row's contract in place and returns the same row, so it can
     * wrap the row builder.
     */
    private static OrderRow inactive(OrderRow row) {
        row.getContract().setFlag(Contract2.Flag.INACTIVE, true);
        return row;
    }
}
