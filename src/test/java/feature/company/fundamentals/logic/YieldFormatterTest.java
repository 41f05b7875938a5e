package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.dividends.DerivedSchedule;
import feature.selector.SelectorCategory;
import feature.dividends.DividendPayment;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.StringUtils;
import optionmodel.Expiry;
import trader.common.tag.Tags;

/** The yield cell of the fundamentals overview: the coming year's dividends over the price. */
class YieldFormatterTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); session.getSelectorSettings().setSelected(SelectorCategory.YIELD, true); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    /** A contract priced at last whose schedule pays the amount in three months. */
    private Contract2 paying(ColumnFilter type, double last, double amount) {
        Contract2 c = new Contract2(new ContractUtils(session, 31, type), 31, null);
        if (last > 0) {
            TickSnapshot quote = TickSnapshot.NONE.withLast(last, 100);
            c.getRecordCache().getRecord(KeepAlivePreference.CACHE_IS_OK).update(TopView.REGULAR, quote);
            c.getMarketData().update(TopView.REGULAR, quote);
        }
        Calendar ex = new GregorianCalendar();
        ex.add(Calendar.MONTH, 3);
        Expiry exDate = Expiry.parse(new SimpleDateFormat("yyyyMMdd").format(ex.getTime()));
        session.getDividendSchedules().put(c, List.of(new DerivedSchedule(c, List.of(new DividendPayment(new Date(), exDate, amount, null)))));
        return c;
    }

    private static Object yieldCell(Contract2 c) {
        return FundamentalsColumns.buildDescriptions(c)[1][3].getValue();
    }

    @Test
    void priceYieldContractShowsDividendOverPriceAsPercent() {
        assertEquals(StringUtils.formatDouble(4.0) + "%", yieldCell(paying(ColumnFilter.PRICE_YIELD, 50.0, 2.0)));
    }

    @Test
    void otherContractsShowTheScheduleYieldAndUnknownValuesAreEmpty() {
        assertEquals(StringUtils.formatDouble(0.04), yieldCell(paying(ColumnFilter.STOCK, 50.0, 2.0)));
        assertEquals(Tags.EMPTY, yieldCell(paying(ColumnFilter.STOCK, 0, 2.0)), "no price: no yield");
        assertEquals(Tags.EMPTY, yieldCell(paying(ColumnFilter.PRICE_YIELD, 0, 2.0)));
        assertEquals(Tags.EMPTY, yieldCell(new Contract2(new ContractUtils(session, 32, ColumnFilter.STOCK), 32, null)), "no schedule");
    }
}
