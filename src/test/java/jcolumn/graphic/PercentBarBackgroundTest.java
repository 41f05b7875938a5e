/*
 * Builds one stock row whose last trade sits near the day's high and renders it through the first
 * range face. The layout sets its own foreground and background colours. The test checks that the
 * cell's background comes from the layout while the bar's foreground turns strong green.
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

/** The flat range bar keeps the background the layout sets for its cells while it colours the bar by the price's place. */
class PercentBarBackgroundTest {

    @Test
    void theBarCellTakesTheLayoutsOwnBackground() {
        Contract2 contract = new Contract2(51_901, "PBB", ColumnFilter.STOCK, "SMART", "USD");
        // A last of 19 on a day from 10 to 20 puts the price at (19 - 10) / (20 - 10) = 0.9 of the
        // range, close enough to the high for green to pass 200.
        contract.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(19, 100).withDay(10, 20, 10, 10));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        Layout layout = new Layout();
        layout.setForeground(Color.orange);
        layout.setBackground(Color.darkGray);
        RangeColumn column = new RangeColumn();
        column.setFace(RangeColumn.faces[0]);
        column.initialize(ClientContext.getInstance(), layout, 510);

        JLabel cell = new JLabel();
        cell.setForeground(Color.black);
        // The cell starts white and black, so the background assertion can only pass if rendering
        // replaced the cell's own colour with the layout's.
        cell.setBackground(Color.white);
        column.renderCell(row, false, cell);
        assertEquals(Color.darkGray, cell.getBackground());
        assertTrue(cell.getForeground().getGreen() > 200, "near the high: " + cell.getForeground());
    }
}
