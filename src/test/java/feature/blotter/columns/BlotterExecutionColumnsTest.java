/*
 * Checks the trade count, SEC fee and net settlement columns, which all read an order's executions
 * from the client's shared execution rows. The fill helper adds a row to that shared store and
 * also records it, and the method after each test removes every recorded row. Each test uses its
 * own order ids, so other tests' executions never count. Side '1' is a buy and '2' a sell.
 */
package feature.blotter.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.*;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import talnozo.Fraction;
import talrenex.DataRow;
import talrenex.ExecutionRows;

/** Blotter columns over an order's executions: trade count, SEC fees, net settlement; excluded executions left out, "n/a" without a value. */
class BlotterExecutionColumnsTest {
    /**
     * This store belongs to the process-wide client context, so rows added here are visible to
     * every column under test.
     */
    private final ExecutionRows executions = ClientContext.getInstance().tradeData().executions();
    private final List<DataRow> added = new ArrayList<>();
    /**
     * Removes only the rows this instance added and leaves anything else in the store alone.
     */
    @AfterEach void remove() { added.forEach(executions::remove); }

    private DataRow fill(int orderId, char side, long qty, double price, double commission, double fees) {
        DataRow row = new DataRow();
        // The running count of added rows keeps execution ids distinct within a test.
        row.setExecId("t1-" + added.size());
        row.setOrderId(orderId);
        row.setSide(side);
        row.setQuantity(new Fraction(qty));
        row.setPrice(price);
        row.setCommission(commission);
        row.setFees(fees);
        executions.add(row);
        added.add(row);
        return row;
    }

    private static OrderRow order(int id) {
        Order order = new Order(new Contract2(id, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(id);
        return new OrderRow(order);
    }

    @Test
    void tradesAndSecFeesAddUpPerOrderWithoutExcludedOnes() {
        fill(91001, '1', 10, 5, 1, 0.5);
        fill(91001, '2', 10, 5, 1, 0.25);
        // The third fill is excluded, so its fee of 9 and its trade must not count: two trades,
        // fees 0.5 + 0.25 = 0.75.
        fill(91001, '2', 10, 5, 1, 9).setIncluded(false);
        fill(91002, '1', 10, 5, 1, 1);
        assertEquals("2", new BlotterNumberOfTradesColumn().extractValue(order(91001)));
        BlotterSecFeesColumn fees = new BlotterSecFeesColumn();
        assertEquals("0.75", fees.extractValue(order(91001)));
        assertEquals("n/a", fees.extractValue(order(91003)), "no executions");
        // The footer is 0.75 + 1 = 1.75; order 91003 has no executions and is skipped instead of
        // adding "n/a".
        assertEquals("1.75", fees.summarize(List.of(order(91001), order(91002), order(91003))));
    }

    @Test
    void netSettlementPaysForBuysReceivesForSellsLessCostsOnceCommissionsAreKnown() {
        fill(91021, '1', 100, 10.5, 1, 0.5);
        fill(91021, '2', 50, 11, 1, 0);
        fill(91022, '2', 1, 12347, 1, 0.5);
        fill(91023, '2', 1, 10, Double.MAX_VALUE, 0);
        BlotterNetSettlementColumn column = new BlotterNetSettlementColumn();
        // The buy pays 100 × 10.5 + 1 + 0.5 = 1051.5 and the sell receives 50 × 11 − 1 = 549, so
        // the net is 549 − 1051.5 = −502.5.
        assertEquals("-502.5", column.extractValue(order(91021)));
        // 1 × 12347 − 1 − 0.5 = 12345.5, shown without grouping and with a dot as separator.
        assertEquals("12345.5", column.extractValue(order(91022)), "no grouping, dot separator");
        List<String> delivered = new ArrayList<>();
        // The callback gets nothing while any execution's commission is still Double.MAX_VALUE.
        column.fetchNetSettlement(order(91023), delivered::add);
        assertTrue(delivered.isEmpty(), "commission still unknown");
        column.fetchNetSettlement(order(91021), delivered::add);
        // The delivered text may contain grouping commas, so they are removed before parsing.
        assertEquals(-502.5, Double.parseDouble(delivered.get(0).replace(",", "")), 1e-9);
    }

    @Test
    void netSettlementAppliesTheContractMultiplierToEveryExecution() {
        fill(91031, '1', 1, 2, 1, 0);
        fill(91031, '1', 1, 2, 1, 0);
        OrderRow row = order(91031);
        row.getOrder().getContract().setMultiplier(100);
        // each buy pays 1 * 2 * 100 plus 1 commission
        assertEquals("-402", new BlotterNetSettlementColumn().extractValue(row));
    }
}
