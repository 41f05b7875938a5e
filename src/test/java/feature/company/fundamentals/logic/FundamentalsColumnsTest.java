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
import jutils.CalendarDate;
import trader.common.tag.Tags;

/** The fundamentals overview cells: market cap is the shares outstanding at the last price, else the close. */
class FundamentalsColumnsTest {

    private static Object marketCap(TickSnapshot quote, double shares) {
        Contract2 c = new Contract2(new ContractUtils(ClientContext.getInstance(), 11, ColumnFilter.STOCK), 11, null);
        InstrumentState record = c.getRecordCache().getRecord(KeepAlivePreference.CACHE_IS_OK);
        record.update(TopView.REGULAR, quote);
        record.setValue(MarketDataUnit.SHARES_OUTSTANDING, shares);
        return FundamentalsColumns.buildDescriptions(c)[0][0].getValue();
    }

    @Test
    void marketCapIsSharesTimesTheLastPriceElseTheClose() {
        assertEquals(CalendarDate.formatCount(12_500_000L), marketCap(TickSnapshot.NONE.withLast(20.0, 100), 625_000));
        assertEquals(CalendarDate.formatCount(6_250_000L), marketCap(TickSnapshot.NONE.withDay(9.0, 11.0, 8.0, 10.0), 625_000));
    }

    @Test
    void marketCapIsEmptyWhileUnknown() {
        assertEquals(Tags.EMPTY, marketCap(TickSnapshot.NONE.withLast(20.0, 100), 0));
    }
}
