package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import feature.description.TagItem;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The fundamentals overview's change cell: the change with the percent change in parentheses, empty while either is unknown. */
class ChangeFormatterTest {

    /** The change cell of the overview built for a stock with the given quote. */
    private static Object changeCell(int conid, TickSnapshot quote) {
        Contract2 c = new Contract2(new ContractUtils(ClientContext.getInstance(), conid, ColumnFilter.STOCK), conid, null);
        InstrumentState record = c.getRecordCache().getRecord(KeepAlivePreference.CACHE_IS_OK);
        record.update(TopView.REGULAR, quote);
        TagItem item = FundamentalsColumns.buildDescriptions(c)[0][2];
        assertEquals(Tags.CHANGE, item.getTag());
        return item.getValue();
    }

    @Test
    void aQuotedStockShowsItsChangeAndPercentChange() {
        assertEquals("2.00(25.00%)", changeCell(917401, TickSnapshot.NONE.withLast(10.0, 5).withDay(9.0, 11.0, 8.0, 8.0)));
        assertEquals("-1.00(-10.00%)", changeCell(917402, TickSnapshot.NONE.withLast(9.0, 5).withDay(9.0, 11.0, 8.0, 10.0)));
    }

    @Test
    void withoutAPriorCloseTheCellIsEmpty() {
        assertEquals(Tags.EMPTY, changeCell(917403, TickSnapshot.NONE.withLast(10.0, 5)));
        assertEquals(Tags.EMPTY, changeCell(917404, TickSnapshot.NONE));
    }
}
