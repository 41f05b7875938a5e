/*
 * row() builds a futures contract with a multiplier, an open and a last price under the REGULAR
 * view, and the tests read ChangeSinceOpenColumn's sort value, metric range, market data units and
 * cell colour from it. A new column starts in absolute mode, where the move is scaled by the
 * multiplier. setShowPercent and applyPercentSetting switch the mode, and each test makes its own
 * column so a mode change does not carry over.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jtable.basic.IRowsMetrics;
import jutils.ColorPalette;

/** The change-since-open column: how far the last price moved from the day's open, as money or percent, and the cell's colour. */
class ChangeSinceOpenColumnTest {

    /**
     * Bumped for each row, so every contract has its own conid.
     */
    private static int conid = 9500;

    private static OrderRow row(double multiplier, double open, double last) {
        Contract2 contract = new Contract2(conid++, "AAA", ColumnFilter.FUT, "SMART", "USD");
        contract.setMultiplier(multiplier);
        contract.getMarketData().update(TopView.REGULAR,
                TickSnapshot.NONE.withLast(last, 10).withDay(open, Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        // The row's top view matches the view the quote was fed under.
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void absoluteChangeSortsByMoneyMovedAndPercentByTheMoveOfTheOpen() {
        ChangeSinceOpenColumn column = new ChangeSinceOpenColumn();
        assertTrue(column.isAbsoluteMode());
        assertEquals(75.0, column.getSortValue(row(50, 100, 101.5)), 1e-9); // 1.5 points x 50
        // With multiplier 1, a last of 98 against an open of 100 gives -2.
        assertEquals(-2.0, column.getSortValue(row(1, 100, 98)), 1e-9);
        column.setShowPercent();
        // (105 - 100) / 100 gives 5 percent, where absolute mode would have given 5 x 50 = 250.
        assertEquals(5.0, column.getSortValue(row(50, 100, 105)), 1e-9); // the multiplier plays no part
        // (60 - 80) / 80 gives -25, while dividing by the last would give about -33.3.
        assertEquals(-25.0, column.getSortValue(row(1, 80, 60)), 1e-9); // of the open, not of the last
        assertEquals(IRowsMetrics.MetricRange.PCT, column.getMetricRange());
        assertTrue(column.getMarketDataUnits().contains(MarketDataUnit.CHANGE_SINCE_OPEN_PCT));
        // Going back to absolute mode switches both the metric range and the market data unit.
        column.applyPercentSetting(Boolean.FALSE);
        assertEquals(IRowsMetrics.MetricRange.NUMERIC, column.getMetricRange());
        assertTrue(column.getMarketDataUnits().contains(MarketDataUnit.CHANGE_SINCE_OPEN));
    }

    @Test
    void rowWithoutOpenLastOrContractSortsAfterEveryChange() {
        ChangeSinceOpenColumn column = new ChangeSinceOpenColumn();
        assertEquals(Double.MAX_VALUE, column.getSortValue(row(1, Double.MAX_VALUE, 20)));
        assertEquals(Double.MAX_VALUE, column.getSortValue(row(1, 20, Double.MAX_VALUE)));
        assertEquals(Double.MAX_VALUE, column.getSortValue(new OrderRow()));
        // An empty row has a null value for display while its sort value is Double.MAX_VALUE.
        assertNull(column.getValue(new OrderRow()));
        column.setShowPercent();
        assertEquals(Double.MAX_VALUE, column.getSortValue(row(1, Double.MAX_VALUE, 20)));
        assertEquals(Double.MAX_VALUE, column.getSortValue(row(1, 20, Double.MAX_VALUE)));
    }

    @Test
    void cellIsGreenAboveTheOpenRedBelowAndWhiteWhenUnchanged() {
        ChangeSinceOpenColumn column = new ChangeSinceOpenColumn();
        JLabel up = new JLabel();
        column.renderCell(row(1, 100, 101), false, up);
        assertEquals(ColorPalette.UP, up.getForeground());
        JLabel down = new JLabel();
        column.renderCell(row(1, 100, 99), false, down);
        assertEquals(ColorPalette.DOWN, down.getForeground());
        JLabel flat = new JLabel();
        column.renderCell(row(1, 100, 100), false, flat);
        assertEquals(Color.white, flat.getForeground());
        // With no open the change is unknown, and the cell stays white like an unchanged one.
        JLabel noOpen = new JLabel();
        column.renderCell(row(1, Double.MAX_VALUE, 100), false, noOpen);
        assertEquals(Color.white, noOpen.getForeground());
    }
}
