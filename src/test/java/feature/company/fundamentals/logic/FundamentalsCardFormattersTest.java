/*
 * Checks the three formatters of a fundamentals card on a stock whose market book holds a given
 * quote under the live keep-alive state. Each formatter yields null when the quote is empty or the
 * contract is null.
 */
package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The card of a fundamentals window shows the price, the change and the percent change in parentheses. */
class FundamentalsCardFormattersTest {

    private static final KeepAlivePreference PREF = KeepAlivePreference.AS_IS; // the live state, whose data makes the book available

    /**
     * Builds a stock with the given id and writes the quote into the regular top view of its book
     * for PREF.
     */
    private static Contract2 stock(int conid, TickSnapshot quote) {
        Contract2 c = new Contract2(new ContractUtils(ClientContext.getInstance(), conid, ColumnFilter.STOCK), conid, null);
        c.getMarketBook().forPreference(PREF).update(TopView.REGULAR, quote);
        return c;
    }

    @Test
    void aQuotedStockShowsItsPriceChangeAndPercentChange() {
        // The last price is 10 and the fourth day value is 8, so the change is 10 − 8 = 2.00 and
        // the percent is 2 / 8 = +25.00%. The price prints without decimals.
        Contract2 c = stock(9371, TickSnapshot.NONE.withLast(10.0, 5).withDay(9.0, 11.0, 8.0, 8.0));
        assertEquals("10", new RegularPriceFormatter().format(c, PREF));
        assertEquals("2.00", new ChangeAbsoluteFormatter().format(c, PREF));
        assertEquals("(+25.00%)", new ChangePercentFormatter().format(c, PREF));
    }

    @Test
    void withoutDataOrContractTheLabelsStayEmpty() {
        Contract2 c = stock(9372, TickSnapshot.NONE);
        for (FromModelButton f : new FromModelButton[] { new RegularPriceFormatter(), new ChangeAbsoluteFormatter(), new ChangePercentFormatter() }) {
            assertNull(f.format(c, PREF));
            assertNull(f.format(null, PREF));
        }
    }
}
