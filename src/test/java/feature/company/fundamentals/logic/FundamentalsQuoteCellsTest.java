/*
 * Checks the quote cells in the grid of descriptions built for a euro stock whose cached record
 * holds a given quote and shares-outstanding figure. The full quote fills every checked cell with
 * a formatted value. Missing quote parts, one-sided sizes and shares that are not positive leave a
 * cell at the empty tag.
 */
package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import feature.description.TagItem;
import trader.common.tag.Tags;

/** The quote cells of the fundamentals overview: change, shares, bid x ask sizes and lots, day and tick ranges. */
class FundamentalsQuoteCellsTest {

    private static TagItem[][] cells(TickSnapshot quote, double shares) {
        Contract2 c = new Contract2(new ContractUtils(ClientContext.getInstance(), 12, ColumnFilter.STOCK), 12, null);
        c.setCurrency("EUR");
        InstrumentState record = c.getRecordCache().getRecord(KeepAlivePreference.CACHE_IS_OK);
        record.update(TopView.REGULAR, quote);
        record.setValue(MarketDataUnit.SHARES_OUTSTANDING, shares);
        return FundamentalsColumns.buildDescriptions(c);
    }

    private static final TickSnapshot FULL = TickSnapshot.NONE.withBid(9.5, 100).withAsk(10.5, 200)
            .withLast(10.0, 5).withDay(9.0, 11.0, 8.0, 9.0);

    @Test
    void knownQuoteFillsEachCell() {
        TagItem[][] d = cells(FULL, 1_234_567);
        assertEquals("1,234,567", d[0][1].getValue());
        // The change is taken against the fourth day value: 10 − 9 = 1.00, and 1 / 9 = 11.11%.
        assertEquals("1.00(11.11%)", d[0][2].getValue());
        assertEquals("EUR", d[0][4].getValue(), "the currency cell shows the currency");
        // Bid size 100 and ask size 200, joined by an x.
        assertEquals("100x200", d[0][5].getValue());
        assertEquals("100x200", d[0][6].getValue());
        // Low 8 and high 11 from the day values, once without decimals and once with two.
        assertEquals("8-11", d[1][0].getValue());
        assertEquals("8.00-11.00", d[1][1].getValue());
    }

    @Test
    void unknownPartsGiveTheEmptyTag() {
        TagItem[][] d = cells(TickSnapshot.NONE, 0);
        for (TagItem cell : new TagItem[] {d[0][1], d[0][2], d[0][5], d[0][6], d[1][0], d[1][1]}) {
            assertEquals(Tags.EMPTY, cell.getValue(), cell.getTag().toString());
        }
    }

    @Test
    void sizesNeedBothSidesAndSharesMustBePositive() {
        // This quote has only the bid side and a last price, and −5 shares. With no ask size, no
        // positive share count and no day values, these four cells are empty.
        TagItem[][] d = cells(TickSnapshot.NONE.withBid(9.5, 100).withLast(10.0, 5), -5);
        assertEquals(Tags.EMPTY, d[0][1].getValue());
        assertEquals(Tags.EMPTY, d[0][5].getValue());
        assertEquals(Tags.EMPTY, d[0][6].getValue());
        assertEquals(Tags.EMPTY, d[0][2].getValue());
    }
}
