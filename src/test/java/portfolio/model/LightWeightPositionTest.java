/*
 * Checks LightWeightPosition's valuation: its market value is the quantity times the priced
 * contract's latest mark times the held contract's multiplier, and it is Double.MAX_VALUE while no
 * mark is set.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jalrotor.position.PositionEntry;
import jclient.Contract2;
import jclient.Record;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** A snapshot position of an account: valued at its mark price as the marks arrive. */
class LightWeightPositionTest {

    /**
     * A STOCK contract with multiplier 100, so the values below are scaled by 100.
     */
    private static Contract2 option(int conid) {
        Contract2 c = new Contract2(conid, "LWP", ColumnFilter.STOCK, "SMART", "USD");
        c.setMultiplier(100);
        return c;
    }

    @Test
    void thePositionIsValuedAtEachNewMarkPrice() {
        Contract2 contract = option(9101);
        LightWeightPosition p = new LightWeightPosition(new AccountSpec("U1"), contract, contract,
                new PositionEntry(9101, new Fraction(10)));
        assertEquals(Double.MAX_VALUE, p.getMarketValue(), "no mark yet");
        assertEquals(contract.getPriceRecord().getPrice(Record.PriceUsage.VALUE_POSITION), p.getPrice(),
                "without a mark the price record answers");

        contract.getMarketData().setMarkPrice(2.5);
        assertEquals(2.5, p.getPrice());
        assertEquals(2500.0, p.getMarketValue(), 1e-9, "10 x 2.5 x 100");
        // Each mark change is seen without rebuilding the position: 10 x 3.0 x 100 = 3000.
        contract.getMarketData().setMarkPrice(3.0);
        assertEquals(3000.0, p.getMarketValue(), 1e-9);
        assertEquals(9101, p.getConid());
        assertEquals("9101", p.getConidText());
    }

    @Test
    void anUnderlyingsMarkPricesAPositionInItsOwnContract() {
        // indicative data: the priced contract differs from the held one, whose multiplier counts
        Contract2 held = option(9201);
        Contract2 priced = new Contract2(9202, "LWP", ColumnFilter.STOCK, "SMART", "USD");
        // The held contract 9201 supplies the multiplier and the quantity -4, and the priced
        // contract 9202 supplies the mark.
        LightWeightPosition p = new LightWeightPosition(new AccountSpec("U2"), held, priced,
                new PositionEntry(9201, new Fraction(-4)));
        held.getMarketData().setMarkPrice(99);
        assertEquals(Double.MAX_VALUE, p.getMarketValue(), "the held contract's own mark is not used");
        priced.getMarketData().setMarkPrice(1.25);
        // -4 x 1.25 x 100 = -500, taking the priced contract's mark with the held contract's
        // multiplier.
        assertEquals(-500.0, p.getMarketValue(), 1e-9);
        assertEquals(-4, p.getQuantity().toDouble());
    }
}
