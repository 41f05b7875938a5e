/*
 * Builds stock rows whose dividend schedules are stored in the ClientContext dividend cache. It
 * then checks the comparators of the next-dividend amount and date columns and two static helpers
 * of AbstractDividendColumn. Payments dated in 2000 count as past and are skipped, while those
 * dated in 2099 count as coming. Rows with no coming payment, no payments, or a contract that is
 * not a stock must sort after the others and compare equal to one another.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.dividends.DerivedSchedule;
import feature.dividends.DividendPayment;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import optionmodel.Expiry;

/** The next-dividend amount and date columns: the payment a row shows and the sorts by amount and by ex-date. */
class NextDividendSortTest {

    /**
     * Incremented on each use so every contract built here gets its own conid.
     */
    private static int conid = 736_100;

    /** A stock row whose loaded schedule holds the payments. */
    private static OrderRow paying(String qualifier, DividendPayment... payments) {
        Contract2 contract = new Contract2(conid++, "DIV", ColumnFilter.STOCK, "SMART", "USD");
        contract.setQualifier(qualifier);
        // Stores one derived schedule holding the payments in the shared dividend cache under the
        // contract, which is where the columns are expected to find it.
        ClientContext.getInstance().getDividendCache().put(contract, List.of(new DerivedSchedule(contract, Arrays.asList(payments))));
        return new OrderRow(new Order(contract, "U1"));
    }

    private static DividendPayment payment(String exDate, double amount, String target) {
        // Exchange date in yyyyMMdd form; the last argument is the qualifier the payment is for,
        // empty meaning any contract.
        return new DividendPayment(null, Expiry.parse(exDate), amount, target);
    }

    @Test
    void amountSortIsAscendingWithRowsWithoutAComingPaymentLast() {
        Comparator<OrderRow> order = new NextDividendAmountColumn().getComparator(null);
        OrderRow big = paying("", payment("20990315", 0.90, ""));
        // The 5.00 payment in 2000 is past, so the next payment is 0.25, which sorts before big's
        // 0.90 even though the past amount was larger.
        OrderRow small = paying("", payment("20000115", 5.00, ""), payment("20990615", 0.25, "")); // the past one is skipped
        OrderRow gone = paying("", payment("20000115", 0.10, ""));
        OrderRow future = new OrderRow(new Order(new Contract2(conid++, "FUT", ColumnFilter.FUT, "CME", "USD"), "U1"));
        List<OrderRow> rows = new ArrayList<>(List.of(gone, big, future, small));
        rows.sort(order);
        // Only the first two places are fixed; gone and future may follow in either order, which
        // the compare result of 0 confirms.
        assertEquals(List.of(small, big), rows.subList(0, 2));
        assertEquals(0, order.compare(gone, future));
    }

    @Test
    void dateSortIsByExDateEarliestFirstWithRowsWithoutOneLast() {
        Comparator<OrderRow> order = new NextDividendDateColumn().getComparator(null);
        OrderRow june = paying("", payment("20990615", 0.10, ""));
        OrderRow march = paying("", payment("20990315", 0.90, ""));
        OrderRow none = paying("");
        List<OrderRow> rows = new ArrayList<>(List.of(none, june, march));
        rows.sort(order);
        assertEquals(List.of(march, june, none), rows);
        // Two rows with no payments compare as 0.
        assertEquals(0, order.compare(none, paying("")));
    }

    @Test
    void aPaymentForOneQualifierIsShownOnlyForContractsWithoutOrWithThatQualifier() {
        DividendPayment special = payment("20990315", 0.40, "SPC");
        assertSame(special, AbstractDividendColumn.findPayment(paying("", special)));
        // Qualifier matching ignores surrounding spaces and case here: " spc " matches the target
        // "SPC".
        assertSame(special, AbstractDividendColumn.findPayment(paying(" spc ", special)));
        // A different qualifier hides a targeted payment, while a payment with an empty target
        // matches any qualifier.
        assertNull(AbstractDividendColumn.findPayment(paying("OTH", special)));
        DividendPayment general = payment("20990315", 0.40, "");
        assertSame(general, AbstractDividendColumn.findPayment(paying("OTH", general)));
    }

    @Test
    void aContractWithoutDividendsShowsABlankCellRatherThanPending() {
        OrderRow index = new OrderRow(new Order(new Contract2(conid++, "IDX", ColumnFilter.INDEX, "CBOE", "USD"), "U1"));
        // An index contract must give null, not a pending text, for a null value and false flag.
        assertNull(AbstractDividendColumn.buildDividendText(index, null, false));
    }
}
