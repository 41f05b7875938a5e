/*
 * Builds a one-position portfolio, wraps it in a benchmark partition and checks that a performance
 * table lists that position's contract in its first row. A second test checks that building and
 * destroying a tile leaves the frame rate saved on its content unchanged. The table is created,
 * given the partition and read inside one invokeAndWait call, so all Swing work happens on the
 * event dispatch thread. The one-element arrays carry the results out of the lambda.
 */
package feature.benchmarker.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.benchmarker.partition.BenchmarkPartition;
import feature.partitions.CashBalance;
import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.Position;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.OrderRow;

import jfix.ColumnFilter;

import jutils.Quantity;

/**
 * The performance table loads a partition's positions with the default filter, which stands for
 * no filter: every position of the partition gets a row.
 */
class PerformanceTablePartitionRowsTest {

    private static final AccountSpec ACCOUNT = new AccountSpec("U123");

    @Test
    void aPartitionsStockPositionGetsARow() throws Exception {
        Contract2 stock = new Contract2(4001, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Position position = new Position(ACCOUNT, 4001, stock);
        position.update(null, null, Quantity.of(100), 10, 11, 0, null);
        Portfolio portfolio = new Portfolio(new Model2(ACCOUNT));
        portfolio.applySnapshot(List.of(position), List.of(new CashBalance("BASE", 1000, 1000)));
        // The map is keyed by conid 4001, the same id the position and its contract carry.
        Map<Integer, Contract2> contracts = new HashMap<>();
        contracts.put(4001, stock);
        BenchmarkPartition partition = new BenchmarkPartition(portfolio, contracts);
        // The first row is cast to OrderRow, and its contract id is compared against 4001.
        try {
            PerformanceTableBase[] table = new PerformanceTableBase[1];
            List<?>[] rows = new List<?>[1];
            SwingUtilities.invokeAndWait(() -> {
                table[0] = new PerformanceTableBase();
                table[0].setPartition(partition, Collections.emptyMap());
                rows[0] = table[0].getTableRows();
            });
            assertFalse(rows[0].isEmpty());
            assertEquals(4001, ((OrderRow) rows[0].get(0)).getContract().getConid());
        } finally {
            partition.destroy();
        }
    }

    @Test
    void aTileKeepsTheSavedFrameRate() throws Exception {
        PerformanceContent content = new PerformanceContent();
        // 10 is set before the tile exists, so the last assertion shows that building and
        // destroying the tile did not overwrite the saved value.
        content.getPerformanceSettings().setFrameRate(10);
        SwingUtilities.invokeAndWait(() -> new PerformanceTile(new PerformancePage(content)).destroy());
        assertEquals(10, content.getPerformanceSettings().getFrameRate());
    }
}
