/*
 * Tests that the ask and bid spinners each turn with their own side of the quote. Every row gets a
 * contract built over a ContractUtils details object, and a regular-view quote whose spec carries
 * the 0.05 step. A spinner's value is a RangeRatio slice 0.05 wide, and its display text prints
 * that slice. A side with no price, or a row with no contract, gives no value.
 */
package jcolumn.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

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

/** The bid and ask spinners turn with their own side of the quote: a 0.05 wide slice at the price's place in its tick cycle. */
class AskSpinnerColumnTest {

    private static int conid = 53_500;

    private static OrderRow row(TickSnapshot snapshot) {
        // One fresh id is used for the details, the contract and the listed contract, so they all
        // describe the same instrument.
        int id = conid++;
        ContractUtils details = new ContractUtils(null, id, ColumnFilter.STOCK);
        Contract2 contract = new Contract2(details, id, null);
        details.update("Spin Co", "", "", "", List.of(new Contract2(id, "SPN", ColumnFilter.STOCK, "SMART", "USD")));
        // The quote is stored with a spec whose step is 0.05, the tick size the spinner cycles
        // through.
        contract.getMarketData().update(TopView.REGULAR, snapshot.withSpec(new ContractSpec("", null, "", null, 0.05, 0)));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void eachSpinnerFollowsItsOwnSideOfTheQuote() {
        AskSpinnerColumn ask = new AskSpinnerColumn();
        BidSpinnerColumn bid = new BidSpinnerColumn();
        ask.initialize(ClientContext.getInstance(), new Layout(), 500);
        bid.initialize(ClientContext.getInstance(), new Layout(), 501);
        OrderRow row = row(TickSnapshot.NONE.withBid(123.20, 5).withAsk(123.45, 5));
        RangeRatio a = (RangeRatio) ask.extractValue(row);
        assertEquals(0.4275, a.from(), 1e-9); // 0.45 through the 1.00 cycle of 0.05 ticks, scaled by 0.95
        // The slice ends 0.05 after its start: 0.4275 + 0.05 = 0.4775.
        assertEquals(0.4775, a.to(), 1e-9);
        // The bid of 123.20 is 0.20 through its cycle, and 0.20 × 0.95 gives 0.19.
        assertEquals(0.19, ((RangeRatio) bid.extractValue(row)).from(), 1e-9);
        // The display text is the slice's two ends with four decimals, joined by " - ".
        assertEquals("0.4275 - 0.4775", ask.getDisplayText(row));
    }

    @Test
    void aSideNotQuotedOrARowWithoutContractShowsNoSpinner() {
        OrderRow bidOnly = row(TickSnapshot.NONE.withBid(50, 1));
        // The bid-only quote has no ask, so the ask spinner gives neither a value nor display
        // text.
        assertNull(new AskSpinnerColumn().extractValue(bidOnly));
        assertNull(new AskSpinnerColumn().getDisplayText(bidOnly));
        // A whole bid of 50 sits at the start of its cycle, so the slice starts at 0.0.
        assertEquals(0.0, ((RangeRatio) new BidSpinnerColumn().extractValue(bidOnly)).from(), 1e-9);
        assertNull(new BidSpinnerColumn().extractValue(new OrderRow()));
    }
}
