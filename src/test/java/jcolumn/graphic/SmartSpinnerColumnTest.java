/*
 * Builds a stock row with a 0.05 tick size and a bid, ask and last but no known position. It then
 * checks the smart spinner's ratio span, the white foreground it draws with, and null for a row
 * with no contract.
 */
package jcolumn.graphic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.ContractSpec;
import jclient.record.TickSnapshot;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** The smart spinner turns with the price a trade would take; with no position known it follows the quote's own price, drawn white. */
class SmartSpinnerColumnTest {

    private static OrderRow row(int id, TickSnapshot snapshot) {
        // The contract is created from this details object, which is then updated with a name and
        // one listed contract of the same id.
        ContractUtils details = new ContractUtils(null, id, ColumnFilter.STOCK);
        Contract2 contract = new Contract2(details, id, null);
        details.update("Smart Co", "", "", "", List.of(new Contract2(id, "SMS", ColumnFilter.STOCK, "SMART", "USD")));
        // The spec supplies the 0.05 tick that the spinner's cycle is counted in.
        contract.getMarketData().update(TopView.REGULAR, snapshot.withSpec(new ContractSpec("", null, "", null, 0.05, 0)));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void withoutAKnownPositionTheSpinnerFollowsTheQuotePriceInWhite() {
        SmartSpinnerColumn smart = new SmartSpinnerColumn();
        smart.initialize(ClientContext.getInstance(), new Layout(), 504);
        OrderRow row = row(53_901, TickSnapshot.NONE.withBid(123.20, 5).withAsk(123.45, 5).withLast(123.10, 1));
        RangeRatio r = (RangeRatio) smart.extractValue(row);
        // The 0.10 is the fractional part of the last price 123.10.
        assertEquals(0.095, r.from(), 1e-9); // 0.10 through the 1.00 cycle of 0.05 ticks, scaled by 0.95
        // The span ends 0.05 above its start.
        assertEquals(0.145, r.to(), 1e-9);

        JLabel cell = new JLabel();
        // Black at the start, so white can only have come from updateRenderer.
        cell.setForeground(Color.black);
        smart.updateRenderer(row, false, cell);
        assertEquals(Color.white, cell.getForeground());

        assertNull(smart.extractValue(new OrderRow()), "no contract");
    }
}
