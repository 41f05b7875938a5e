/*
 * Checks that a row for a split-flagged account sums a parent trade of 100 and a child trade of 50
 * that carries an order ref into a shown amount of 150.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jutils.Quantity;

/** The quantity an execution row of several trades shows. */
class PortfolioRowTest {

    private static DataRow trade(String account, long size, String orderRef) {
        DataRow item = new DataRow();
        item.setAccount(new AccountSpec(account));
        item.setSize(Quantity.of(size));
        item.setOrderRef(orderRef);
        return item;
    }

    @Test
    void aSplitAccountRowWithAChildTradeCountsEachTradeOnce() {
        // The flag is set through a static call, so the finally block clears it even when the
        // assertion fails.
        AccountSpec.setAccountFlag("U70SPLIT", "split", true);
        try {
            PortfolioRow row = new PortfolioRow(null, trade("U70SPLIT", 100, ""), null, false);
            row.addItem(trade("U70SPLIT", 50, "F-1"), false);
            assertEquals(150, row.getDisplayAmount().doubleValue(), 1e-9);
        } finally {
            AccountSpec.setAccountFlag("U70SPLIT", "split", false);
        }
    }
}
