/*
 * Builds an option row with a given unit time value and files a position of a given size for it in
 * a test account's summaries. The test then checks the column's value: size times time value times
 * the multiplier of 100. The value is zero when the time value is missing or the contract is
 * restricted.
 */
package jcolumn.greeks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jfix.ColumnFilter;

import jutils.Quantity;

import talrenex.TradingSnapshot;

/** The portfolio time value of a position: the option's time value per unit, times the position and the multiplier. */
class PortfolioTimeValueColumnTest {

    /**
     * Used both for the summaries lookup and for the row's account, so the column finds the
     * snapshot filed under it.
     */
    private static final String ACCOUNT = "UT19A";
    /**
     * Pre-incremented for each stock and option, so every position built here has fresh ids.
     */
    private static int conids = 9_420_000;

    private static OrderRow position(long size, double timeValue) {
        Contract2 stock = new Contract2(++conids, "XYZ", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 option = new Contract2(++conids, "XYZ", ColumnFilter.OPT, "SMART", "USD");
        option.setUnderlying(stock);
        option.setMultiplier(100);
        option.getMarketData().getRecord().setValue(MarketDataUnit.TIME_VALUE, timeValue);
        int conid = option.getConid();
        // The snapshot is filed under the option's conid in this account's summaries; only its
        // conid, account and position amount carry data.
        ClientContext.getInstance().getSummaries().get(new AccountSpec(ACCOUNT)).putSnapshot(conid, new TradingSnapshot() {
            public int getConId() { return conid; }
            public AccountSpec getAccount() { return new AccountSpec(ACCOUNT); }
            public Quantity getPositionAmount() { return Quantity.of(size); }
            public void update() { }
        });
        OrderRow row = new OrderRow();
        row.setContract(option);
        row.setAccount(ACCOUNT);
        return row;
    }

    @Test
    void positionTimeValueScalesTheUnitTimeValueBySizeAndMultiplier() {
        PortfolioTimeValueColumn column = new PortfolioTimeValueColumn();
        // 10 x 0.45 x 100 = 450; a short position of 2 gives -2 x 0.45 x 100 = -90.
        assertEquals(450.0, column.getValue(position(10, 0.45), false), 1e-9);
        assertEquals(-90.0, column.getValue(position(-2, 0.45), false), 1e-9);
        // A time value of Double.MAX_VALUE gives 0.0 instead of a product.
        assertEquals(0.0, column.getValue(position(3, Double.MAX_VALUE), false));
    }

    @Test
    void aRestrictedContractHasNoPositionTimeValue() {
        OrderRow restricted = position(10, 0.45);
        // The flag is set after the position exists, so only the flag accounts for the zero.
        restricted.getContract().setFlag(Contract2.Flag.RESTRICTED, true);
        assertEquals(0.0, new PortfolioTimeValueColumn().getValue(restricted, false));
    }
}
