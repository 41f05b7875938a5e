/*
 * Checks the totals row of the trades summary, where each total field reads a summary model and
 * returns its text or null. Trades are execution records built from an empty proxy message with
 * only side, size, price and commission set. Side '1' is a buy and '2' a sell. The second argument
 * of addElement marks whether more trades follow, so listeners hear once, when the batch ends.
 */
package feature.blotter.trades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;
import talnozo.Fraction;
import talrenex.ExecutionRecord;
import talrenex.FixMessage;

import static feature.blotter.trades.BlotterTradesSummary$TotalFields.*;

/** The totals row of the trades summary: shares, average price, commissions and net cash of the trades. */
class TradesTotalsTest {

    private static ExecutionRecord trade(char side, long qty, double price, double commission) {
        // An empty proxy message is enough because the setters below supply every value the totals
        // read.
        ExecutionRecord r = new ExecutionRecord(new FixMessage(new ProxyMessage(""), false));
        r.setSide(side);
        r.setQuantity(new Fraction(qty));
        r.setPrice(price);
        r.setCommission(commission);
        return r;
    }

    @Test
    void totalsOfABuyAndASell() {
        SummaryModel model = new SummaryModel();
        List<Integer> heard = new ArrayList<>();
        model.addListener(new jutils.Listener<SummaryModel>() {
            @Override
            public void onStateChanged(SummaryModel m) {
                heard.add(m.getCount());
            }
        });
        model.addElement(trade('1', 100, 10.0, 1.0), true);
        // false on the last element ends the batch, and only then is the listener told.
        model.addElement(trade('2', 50, 13.0, -0.5), false);

        assertEquals(List.of(2), heard); // told once, after the batch
        assertEquals("150", TOTAL_SHARES.getValue(model));
        // (100 × 10 + 50 × 13) / 150 = 1650 / 150 = 11.00.
        assertEquals("11.00", AVERAGE_PRICE.getValue(model));
        // The sell's −0.5 commission counts by its size, so the total is 1.0 + 0.5 = 1.50.
        assertEquals("1.50", COMMISSION.getValue(model));
        assertEquals("-351.50", NET_AMOUNT.getValue(model)); // -1000 + 650 - 1.5
    }

    @Test
    void missingCommissionLeavesNetUnknown() {
        SummaryModel model = new SummaryModel();
        model.addElement(trade('1', 10, 5.0, 0.2), true);
        // Double.MAX_VALUE marks a commission that is not known yet.
        model.addElement(trade('1', 10, 7.0, Double.MAX_VALUE), false);
        // The price is still weighted by size: (10 × 5 + 10 × 7) / 20 = 6.00.
        assertEquals("6.00", AVERAGE_PRICE.getValue(model));
        // The unknown commission is left out of the sum, leaving 0.20.
        assertEquals("0.20", COMMISSION.getValue(model));
        // With one commission unknown, the net amount cannot be worked out and is null.
        assertNull(NET_AMOUNT.getValue(model));
    }

    @Test
    void clearedModelShowsNothing() {
        SummaryModel model = new SummaryModel();
        model.addElement(trade('2', 10, 5.0, 1.0), false);
        // After clear, every total field returns null, not zero.
        model.clear();
        for (BlotterTradesSummary$TotalFields field : BlotterTradesSummary$TotalFields.values()) {
            assertNull(field.getValue(model), field.name());
        }
    }
}
