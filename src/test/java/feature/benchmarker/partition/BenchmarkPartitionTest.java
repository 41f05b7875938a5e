/*
 * Tests BenchmarkPartition over a one-account Portfolio. It covers how the partition lists
 * positions together with items built from fills, how it tracks total value and the base cash
 * balance, and how turning benchmarking on subscribes the portfolio. Cash reaches each portfolio
 * through applySnapshot with a BASE balance, and every test destroys its partition in a finally
 * block.
 */
package feature.benchmarker.partition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import belvalio.BenchmarkSettings;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.CashBalance;
import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.PortfolioPartitionPnLKind;
import feature.partitions.Position;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

import jutils.Quantity;

import portfolio.PortfolioPosition;

import talrenex.TradeRecord;
import talrenex.TradingSnapshot;

import org.junit.jupiter.api.Test;

class BenchmarkPartitionTest {

    /**
     * The model, the position and the ledger snapshot all share this account.
     */
    private static final AccountSpec ACCOUNT = new AccountSpec("U123");

    private static Portfolio portfolio(double baseCash) {
        Portfolio p = new Portfolio(new Model2(ACCOUNT));
        // The same amount is passed for both balance figures.
        p.applySnapshot(Collections.emptyList(), List.of(new CashBalance("BASE", baseCash, baseCash)));
        return p;
    }

    private static TradeRecord fill(double size, double price) {
        // Only size and price vary. The other arguments are the same for every fill.
        return new TradeRecord(null, null, 1, size, price, "USD", null, null, Double.MAX_VALUE);
    }

    /** A partition holding 'size' of one stock, built by the two fills. */
    private static BenchmarkPartition holding(double size, TradeRecord... fills) {
        Contract2 stock = new Contract2(4001, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Position position = new Position(ACCOUNT, 4001, stock);
        position.update(null, null, Quantity.of(size), 10, 11, 0, null);
        Portfolio p = portfolio(1000);
        p.applySnapshot(List.of(position), null);
        // An anonymous snapshot that reports the given size and fills and does nothing on update,
        // so the partition sees exactly these fills.
        p.getLedger().add(4001, new TradingSnapshot() {
            public int getConId() { return 4001; }
            public AccountSpec getAccount() { return ACCOUNT; }
            public Quantity getPositionAmount() { return Quantity.of(size); }
            public void update() { }
            public List<TradeRecord> getFills() { return List.of(fills); }
        });
        Map<Integer, Contract2> contracts = new HashMap<>();
        contracts.put(4001, stock);
        // The map hands the partition the stock contract for conid 4001.
        return new BenchmarkPartition(p, contracts);
    }

    @Test
    void positionsComeWithTheItemBuiltFromTheirSameSideFills() {
        BenchmarkPartition partition = holding(100, fill(60, 10), fill(60, 11));
        try {
            List<PortfolioPosition> positions = partition.getPositions();
            // The position comes first and its item second, so one holding yields two entries.
            assertEquals(2, positions.size());
            BenchmarkedPosition model = (BenchmarkedPosition) positions.get(0);
            PartitionItem item = (PartitionItem) positions.get(1);
            assertSame(item, model.getPartitionItem());
            assertEquals(FixCharUtil.BUY, model.getSide(ComboPositionAggregation.NONE));
            // The fill value is 60 × 10 + 60 × 11 = 1260 over the 120 bought, while the open
            // amount follows the 100 held.
            assertEquals(1260.0, item.getFillValue(), 1e-9);
            assertEquals(100.0, item.getOpenAmount(), 1e-9);
            // Both entries pass a stock filter, and none passes an option filter.
            assertEquals(List.of(model, item), partition.filterPositions(List.of(ColumnFilter.STOCK)));
            assertTrue(partition.filterPositions(List.of(ColumnFilter.OPT)).isEmpty());
        } finally {
            partition.destroy();
        }
    }

    @Test
    void theItemOfAShortPositionHasANegativeOpenSize() {
        BenchmarkPartition partition = holding(-100, fill(-60, 10), fill(-40, 11));
        try {
            PartitionItem item = ((BenchmarkedPosition) partition.getPositions().get(0)).getPartitionItem();
            // The open amount keeps the sign of the short holding.
            assertEquals(-100.0, item.getOpenAmount(), 1e-9);
            // The average price is (60 × 10 + 40 × 11) / 100 = 1040 / 100 = 10.4, and the negative
            // fills give the sell side.
            assertEquals(10.4, item.getAveragePrice(), 1e-9);
            assertEquals(FixCharUtil.SELL, item.getSide(ComboPositionAggregation.NONE));
        } finally {
            partition.destroy();
        }
    }

    @Test
    void totalValueMovesOnlyBeyondATenthOfTheStoredOne() {
        Portfolio source = portfolio(1000);
        BenchmarkPartition partition = new BenchmarkPartition(source, new HashMap<>());
        try {
            // Nothing has moved before any value has been stored.
            assertFalse(partition.hasMoved());
            // refreshValue stores and returns the 1000 of cash.
            assertEquals(1000.0, partition.refreshValue(), 1e-9);
            source.applySnapshot(Collections.emptyList(), List.of(new CashBalance("BASE", 1000.05, 1000.05)));
            // A change of 0.05 from the stored 1000 is not a move.
            assertFalse(partition.hasMoved());
            source.applySnapshot(Collections.emptyList(), List.of(new CashBalance("BASE", 1001, 1001)));
            // A change of 1 counts as a move.
            assertTrue(partition.hasMoved());
        } finally {
            partition.destroy();
        }
    }

    @Test
    void aBaseBalanceArrivingLaterIsTakenOnce() {
        Portfolio source = new Portfolio(new Model2(ACCOUNT));
        BenchmarkPartition partition = new BenchmarkPartition(source, new HashMap<>());
        try {
            // With no base balance yet, no change is reported.
            assertFalse(partition.checkBalanceChanged());
            source.applySnapshot(Collections.emptyList(), List.of(new CashBalance("BASE", 500, 500)));
            // The first BASE balance reports a change once. The next call, with nothing new, gives
            // false.
            assertTrue(partition.checkBalanceChanged());
            assertFalse(partition.checkBalanceChanged());
        } finally {
            partition.destroy();
        }
    }

    @Test
    void switchingBenchmarkingOnSubscribesThePortfolioWithItsValues() throws Exception {
        // The settings belong to the global context, so the test switches them off first and again
        // in finally.
        BenchmarkSettings settings = ClientContext.getInstance().settings().benchmarkSettings();
        settings.setEnabled(false);
        Portfolio source = portfolio(1000);
        BenchmarkPartition partition = new BenchmarkPartition(source, new HashMap<>());
        try {
            // Lets work that the settings and the partition queued on the event thread run before
            // the state is read.
            SwingUtilities.invokeAndWait(() -> { });
            assertFalse(partition.isConfigured());
            assertFalse(source.isSubscribed());
            settings.setEnabled(true);
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(partition.isConfigured());
            assertTrue(source.isSubscribed());
            // The subscription asks for the market value P&L kind.
            assertTrue(source.getPnlKinds().contains(PortfolioPartitionPnLKind.MARKET_VALUE));
        } finally {
            settings.setEnabled(false);
            partition.destroy();
        }
    }
}
