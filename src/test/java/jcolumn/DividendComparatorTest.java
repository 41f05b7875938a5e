/*
 * Checks the dividends column's comparator. Rows group by security type in ColumnFilter's natural
 * order. Within a type they sort by dividend yield, lowest first, and a row with no dividend
 * schedule goes after those with one. Each test instance installs its own ClientContext as the
 * global one and removes it afterwards; the row helper puts schedules in that session's dividend
 * cache.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.dividends.DerivedSchedule;
import feature.dividends.DividendPayment;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import optionmodel.Expiry;

/** Sorting the dividends column: rows of one type by their dividend yield, lowest first, rows without a yield last. */
class DividendComparatorTest {
    /**
     * Built with null settings. The initializer installs it as the global context for the test
     * that follows.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    /**
     * Installing null afterwards keeps this session from reaching other tests.
     */
    @AfterEach void uninstall() { ClientContext.install(null); }

    /**
     * Conids start at 61000 and rise with each row.
     */
    private static int conid = 61_000;

    /** A row whose contract pays the yearly amount at the price; no schedule when amount is 0. */
    private OrderRow row(String name, ColumnFilter type, double price, double amount) {
        int id = conid++;
        Contract2 c = new Contract2(new ContractUtils(session, id, type), id, null);
        c.setSymbol(name);
        c.getDetails().setHasDividends(true);
        c.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(price, 100));
        // An amount of 0 adds no schedule, so the row has no yield to sort by.
        if (amount > 0) {
            // The ex-date is two months from now, formatted as yyyyMMdd and parsed into an Expiry.
            // The single payment's date is the current time.
            Calendar ex = new GregorianCalendar();
            ex.add(Calendar.MONTH, 2);
            Expiry exDate = Expiry.parse(new SimpleDateFormat("yyyyMMdd").format(ex.getTime()));
            session.getDividendCache().put(c, List.of(new DerivedSchedule(c, List.of(new DividendPayment(new Date(), exDate, amount, null)))));
        }
        OrderRow row = new OrderRow();
        row.setContract(c);
        return row;
    }

    /**
     * Returns the symbols in sorted order so the asserts read as names.
     */
    private static List<String> sorted(Comparator<? super OrderRow> order, OrderRow... rows) {
        List<OrderRow> list = new ArrayList<>(List.of(rows));
        list.sort(order);
        List<String> names = new ArrayList<>();
        for (OrderRow r : list) {
            names.add(r.getContract().getSymbol());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    @Test
    void rowsOfOneTypeSortByYieldAndTypesStayApart() {
        Comparator<OrderRow> order = new DividendsColumn().comparatorFor(null);
        OrderRow high = row("HIGH", ColumnFilter.STOCK, 50, 4), low = row("LOW", ColumnFilter.STOCK, 100, 1),
                none = row("NIL", ColumnFilter.STOCK, 20, 0), mid = row("MID", ColumnFilter.STOCK, 40, 1);
        // Yields: HIGH 4/50 = 8%, LOW 1/100 = 1%, MID 1/40 = 2.5%. That gives LOW, MID, HIGH, then
        // NIL, which has no schedule.
        assertEquals(List.of("LOW", "MID", "HIGH", "NIL"), sorted(order, high, none, low, mid));

        OrderRow fund = row("FUND", ColumnFilter.FUND, 10, 0);
        // The expected order follows the enum order of STOCK and FUND, so FUND, which has no
        // schedule, sits before or after the stocks by type, not last by yield.
        List<String> expected = ColumnFilter.STOCK.compareTo(ColumnFilter.FUND) < 0
                ? List.of("LOW", "HIGH", "FUND") : List.of("FUND", "LOW", "HIGH");
        assertEquals(expected, sorted(order, fund, high, low), "the type decides before the yield");
    }
}
