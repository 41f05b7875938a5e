/*
 * Checks the price column that a layout builds from id 4102. Each fund's price is prefixed with
 * the label that FaceValueDisplay gives for its currency. The price keeps at least two and up to
 * four decimals, with thousands grouped. An unknown price is blank, and an entry with no data
 * gives null.
 */
package jcolumn.mutualfundanalysis;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.market.FaceValueDisplay;
import feature.mutualfundcomparison.MutualFundData;
import feature.mutualfundcomparison.MutualFundEntry;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.Layout;

/** The fund comparison's price column: each fund's price with its currency sign in front. */
class MutualFundAnalysisPriceColumnTest {

    /**
     * Sets only the currency and the price on one fund info, and returns the entry already as an
     * OrderRow.
     */
    private static OrderRow fund(String currency, double price) {
        MutualFundData data = new MutualFundData(null);
        MutualFundData.FundInfo info = new MutualFundData.FundInfo(currency);
        info.setPrice(price);
        data.addInfo(info);
        return new MutualFundEntry(data, null);
    }

    /** The column as a layout creates it from its id. */
    private static Column column() {
        Layout layout = new Layout("funds");
        layout.addColumn(4102);
        Column c = layout.getColumn(0);
        assertTrue(c instanceof MutualFundAnalysisPriceColumn);
        return c;
    }

    @Test
    void eachFundShowsItsPriceAfterItsCurrencySign() {
        Column c = column();
        String usd = FaceValueDisplay.getCurrencyLabel("USD");
        // A non-empty sign keeps the prefix assertions from passing on bare numbers.
        assertFalse(usd.isEmpty());
        // 1234.5 gains a grouping comma and pads to two decimals: 1,234.50.
        assertEquals(usd + "1,234.50", c.getValue(fund("USD", 1234.5)));
        assertEquals(usd + "101.2575", c.getValue(fund("USD", 101.2575)), "up to four decimals");
        // Each currency's own label comes first; 99 pads to 99.00.
        assertEquals(FaceValueDisplay.getCurrencyLabel("EUR") + "99.00", c.getValue(fund("EUR", 99)));
    }

    @Test
    void anUnknownPriceOrAFundWithoutDataShowsNoSign() {
        Column c = column();
        // Double.MAX_VALUE marks an unknown price, which shows blank with no sign at all.
        assertEquals("", c.getValue(fund("USD", Double.MAX_VALUE)));
        assertNull(c.getValue((OrderRow) new MutualFundEntry(new MutualFundData(null), null)));
    }
}
