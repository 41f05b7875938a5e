/*
 * Builds RebalanceEntries from contract entries, each worth its position times the price given to
 * setIdealPosition, and from currency entries. It then checks the totals and percents that
 * recalculate() computes. The BeforeAll step sets the base currency to USD and the EUR rate to 1.2
 * on the shared ClientContext balance service, which the cash conversion reads. The second test
 * expects entries without a price, contracts flagged inactive and currencies without a rate to be
 * left out of the totals, and the last two of these then report Double.MAX_VALUE as their percent.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** A model's rebalance totals: net liquidation value, cash share and each entry's percent of it. */
class RebalanceEntriesTest {

    @BeforeAll
    static void baseCurrencyIsUsdWithEuroAtOnePointTwo() {
        // This changes the shared ClientContext instance, so other tests running in the same JVM
        // see the same base currency and rate.
        ClientContext.instance().balanceService().setBaseCurrency("USD");
        ClientContext.instance().balanceService().setExchangeRate("EUR", 1.2);
    }

    /**
     * The price goes in as the first argument of setIdealPosition, and the totals below use it as
     * the price: for example 10 x 30 = 300.
     */
    private static RebalanceContractEntry stock(int conid, long position, double price) {
        RebalanceContractEntry entry = new RebalanceContractEntry(conid,
                new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD"), Fraction.of(position), null);
        entry.setIdealPosition(Fraction.of(price), 0);
        return entry;
    }

    @Test
    void totalsAndPercentsCoverContractsAndConvertedCash() {
        RebalanceContractEntry a = stock(1, 10, 30);
        RebalanceCurrencyEntry eur = new RebalanceCurrencyEntry("EUR", 250, null);
        RebalanceEntries entries = new RebalanceEntries("m", List.of(a, stock(2, 5, 60)), List.of(eur));
        entries.recalculate();
        // 10 x 30 + 5 x 60 + 250 EUR x 1.2
        assertEquals(900, entries.getTotalNlv(), 1e-9);
        // The two stocks give 300 + 300 = 600 of non-cash value, and the EUR cash adds 250 x 1.2 =
        // 300, for 900 in all.
        assertEquals(600, entries.getNonCashNlv(), 1e-9);
        // Each of the three parts is 300 of 900, so the cash share, stock a and the EUR entry all
        // come to 33.33%.
        assertEquals(100.0 / 3, entries.getTotalCashPercent(), 1e-9);
        assertEquals(100.0 / 3, a.getPercent(), 1e-9);
        assertEquals(100.0 / 3, eur.getPercent(), 1e-9);
        assertSame(a, entries.getContractEntry(1));
        assertSame(eur, entries.getCurrencyEntry("EUR"));
        assertNull(entries.getCurrencyEntry("GBP"));
    }

    @Test
    void unpricedUntradableAndUnconvertibleEntriesAreLeftOut() {
        // No ideal price is set on this entry, so it has no price to value it with.
        RebalanceContractEntry unpriced = new RebalanceContractEntry(3,
                new Contract2(3, "U", ColumnFilter.STOCK, "SMART", "USD"), Fraction.of(4), null);
        RebalanceContractEntry inactive = stock(4, 100, 100);
        // Flagging the contract inactive keeps its 100 x 100 = 10,000 out of the total.
        RebalanceContractEntry.contractOf(inactive).setFlag(Contract2.Flag.INACTIVE, true);
        RebalanceCurrencyEntry noRate = new RebalanceCurrencyEntry("XXX", 1000, null);
        RebalanceEntries entries = new RebalanceEntries("m",
                List.of(stock(1, 2, 50), unpriced, inactive), List.of(noRate));
        entries.recalculate();
        // Only the 2 x 50 = 100 of the first stock counts, and the currency without a rate adds no
        // cash.
        assertEquals(100, entries.getTotalNlv(), 1e-9);
        assertEquals(0, entries.getTotalCashPercent(), 1e-9);
        // Double.MAX_VALUE stands for a percent that could not be computed.
        assertEquals(Double.MAX_VALUE, unpriced.getPercent());
        assertEquals(Double.MAX_VALUE, noRate.getPercent());
    }
}
