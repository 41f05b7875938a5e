/*
 * Sorts OrderRows with ContractSingleDescColumn.COMPARATOR and checks the resulting order. row()
 * wraps a contract with a given conid, symbol, type and strike in an order, and sorted() copies
 * the rows into a list and sorts it. The expected order puts rows without an order last, compares
 * strikes before text and symbols without regard to case. For equal descriptions it follows the
 * listed exchange types, and otherwise the conid.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The blotter's sort by contract description: blank rows last, then strike or text, then the exchange type order. */
class ColumnComparatorTest {

    private static OrderRow row(int conid, String symbol, ColumnFilter type, double strike) {
        Contract2 contract = new Contract2(conid, symbol, type, "SMART", "USD");
        contract.setStrike(strike);
        return new OrderRow(new Order(contract));
    }

    private static List<OrderRow> sorted(OrderRow... rows) {
        List<OrderRow> list = new ArrayList<>(Arrays.asList(rows));
        // COMPARATOR::compare adapts the column's comparator to the Comparator that List.sort
        // takes.
        list.sort(ContractSingleDescColumn.COMPARATOR::compare);
        return list;
    }

    @Test
    void rowsSortByStrikeThenByDescription() {
        // Stocks all get strike 0, so only the symbol separates them.
        OrderRow ibm = row(1, "IBM", ColumnFilter.STOCK, 0);
        OrderRow aapl = row(2, "aapl", ColumnFilter.STOCK, 0);
        OrderRow msft = row(3, "MSFT", ColumnFilter.STOCK, 0);
        assertEquals(List.of(aapl, ibm, msft), sorted(msft, ibm, aapl)); // case is ignored
        OrderRow highStrike = row(4, "AAA", ColumnFilter.OPT, 100);
        OrderRow lowStrike = row(5, "ZZZ", ColumnFilter.OPT, 90);
        // ZZZ sorts before AAA because its strike of 90 is below 100.
        assertEquals(List.of(lowStrike, highStrike), sorted(highStrike, lowStrike)); // strikes before text
    }

    @Test
    void rowWithoutAnOrderSortsLast() {
        OrderRow blank = new OrderRow();
        OrderRow stock = row(6, "ZZZ", ColumnFilter.STOCK, 0);
        assertEquals(List.of(stock, blank), sorted(blank, stock));
    }

    @Test
    void sameDescriptionFollowsTheListedExchangeTypesElseTheConid() {
        OrderRow amex = row(10, "XYZ", ColumnFilter.AMEX, 0);
        OrderRow otc = row(11, "XYZ", ColumnFilter.OTC, 0);
        OrderRow bats = row(12, "XYZ", ColumnFilter.BATS, 0);
        OrderRow us = row(13, "XYZ", ColumnFilter.US_EXCHANGE, 0);
        // Conids 10 to 13 run against the expected order, so the type, not the conid, puts
        // US_EXCHANGE first.
        assertEquals(List.of(us, bats, otc, amex), sorted(amex, otc, bats, us));
        OrderRow stock = row(9, "XYZ", ColumnFilter.STOCK, 0); // not a listed type
        // The STOCK row's conid 9 is below amex's 10, so it comes first.
        assertEquals(List.of(stock, amex), sorted(amex, stock));
        OrderRow laterStock = row(20, "XYZ", ColumnFilter.STOCK, 0);
        // With conid 20 against 10 the stock row follows amex: the conid decides when one type is
        // not listed.
        assertEquals(List.of(amex, laterStock), sorted(laterStock, amex));
    }
}
