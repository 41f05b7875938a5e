package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import feature.description.TagItem;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import talnozo.MarketRules;
import trader.common.tag.Tags;

/** The fundamentals overview: the day's range cell reads "low-high", the currency cell the last price in the contract's format. */
class RangeFormatterTest {

    private static int conid = 604_100;

    private static TagItem[][] cells(TickSnapshot quote, MarketRules rules) {
        Contract2 c = new Contract2(new ContractUtils(ClientContext.getInstance(), conid, ColumnFilter.STOCK), conid++, null);
        c.setMarketRules(rules);
        c.getRecordCache().getRecord(KeepAlivePreference.CACHE_IS_OK).update(TopView.REGULAR, quote);
        return FundamentalsColumns.buildDescriptions(c);
    }

    @Test
    void rangeCellJoinsTheDaysLowAndHigh() {
        TagItem range = cells(TickSnapshot.NONE.withDay(10.0, 11.25, 9.5, 10.75), MarketRules.DEFAULT)[1][0];
        assertEquals(Tags.RANGE, range.getTag());
        assertEquals("9.5-11.25", range.getValue());
    }

    @Test
    void rangeCellIsEmptyUntilBothEndsAreKnown() {
        assertEquals(Tags.EMPTY, cells(TickSnapshot.NONE.withDay(10.0, 11.25, Double.MAX_VALUE, 10.75), MarketRules.DEFAULT)[1][0].getValue());
        assertEquals(Tags.EMPTY, cells(TickSnapshot.NONE.withDay(10.0, Double.MAX_VALUE, 9.5, 10.75), MarketRules.DEFAULT)[1][0].getValue());
    }

    @Test
    void currencyCellShowsTheLastPriceInTheContractsFormat() {
        TagItem cell = cells(TickSnapshot.NONE.withLast(100.5, 10), MarketRules.FRACTIONAL)[0][4];
        assertEquals(Tags.CURRENCY, cell.getTag());
        assertEquals(MarketRules.FRACTIONAL.format(100.5), cell.getValue());
        assertEquals("100.50", cells(TickSnapshot.NONE.withLast(100.5, 10), MarketRules.DEFAULT)[0][4].getValue());
    }
}
