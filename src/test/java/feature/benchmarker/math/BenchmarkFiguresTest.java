/*
 * Computes position figures through an EdtTask whose price snapshot registry is built over a map
 * that the test fills as it creates positions. Positions are dynamic proxies of PortfolioPosition
 * that answer only contract, conid, size, hashCode and equals, and return null for every other
 * call. The tests check per-position P&L, market value, weight and contribution, a group total,
 * and what the result hands out after the task is destroyed.
 */
package feature.benchmarker.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import feature.benchmarker.index.BenchmarkIndex;
import feature.benchmarker.partition.PartitionKind;
import feature.benchmarker.snapshot.PriceSnapshotEntry;
import feature.benchmarker.snapshot.PriceSnapshotRegistry;
import feature.benchmarker.snapshot.PricesSnapshot;

import jclient.Contract2;

import jutils.Quantity;

import portfolio.PortfolioPosition;

/** A benchmark task's figures: each position's P&L, value, weight and contribution from the snapshot prices, and group totals. */
class BenchmarkFiguresTest {

    /**
     * Filled by position(). The task's registry is built over this map.
     */
    private final Map<Contract2, PriceSnapshotEntry> prices = new HashMap<>();
    private final EdtTask task = new EdtTask(PartitionKind.DEFAULT, BenchmarkIndex.DEFAULT, new PriceSnapshotRegistry(prices), 10_000);
    /**
     * Read once. The destroy test compares it with the task's status after destroy.
     */
    private final CalculatorResult result = task.getStatus();

    private PortfolioPosition<?> position(int conid, long size, double multiplier, double close, double mark) {
        Contract2 contract = new Contract2(conid, "S" + conid, null, "SMART", "USD");
        contract.setMultiplier(multiplier);
        // A close of 0 adds no snapshot entry and leaves the position unpriced.
        if (close != 0) {
            PriceSnapshotEntry entry = new PriceSnapshotEntry(contract, PricesSnapshot.Type.MARK_AND_CLOSE);
            entry.setClosePrice(close);
            entry.setMarkPrice(mark);
            prices.put(contract, entry);
        }
        return (PortfolioPosition<?>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PortfolioPosition.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getContract": case "getEc": return contract;
                        case "getConid": return conid;
                        case "getPosition": return Quantity.of(size);
                        // hashCode and equals are answered by hand so proxies can serve as keys.
                        // Equality is identity with the argument.
                        case "hashCode": return conid;
                        case "equals": return p == a[0];
                        default: return null;
                    }
                });
    }

    @Test
    void positionFiguresComeFromTheSnapshotPrices() {
        PortfolioPosition<?> stock = position(1, 100, 1, 50, 52);
        PortfolioPosition<?> option = position(2, -2, 100, 3, 2.5);
        // Both positions are registered with the result before figures are read, so the weight
        // below divides by the value of both.
        result.getMetrics(stock);
        result.getMetrics(option);

        PositionMetrics m = result.getMetrics(stock);
        // Stock P&L is 100 × (52 − 50) = 200 and its value 100 × 52 = 5200. The option's value is
        // −2 × 100 × 2.5 = −500 and its P&L −2 × 100 × (2.5 − 3) = 100.
        assertEquals(200.0, m.getPnl(), 1e-9);
        assertEquals(5200.0, m.getMarketValue(), 1e-9);
        // The weight is 5200 over the net 5200 − 500 = 4700.
        assertEquals(5200.0 / (5200 - 500), m.getWeight(), 1e-9);
        // The contribution is P&L over the 10_000 passed to the task: 200 / 10_000 = 0.02, and for
        // the option 100 / 10_000 = 0.01.
        assertEquals(0.02, m.getContribution(), 1e-9);
        assertEquals(100.0, result.getMetrics(option).getPnl(), 1e-9);
        assertEquals(0.01, result.getValueFor(option.getContract()).getValue(), 1e-9);
    }

    @Test
    void groupTotalsTheKnownContributions() {
        PortfolioPosition<?> a = position(1, 100, 1, 50, 52);
        PortfolioPosition<?> b = position(2, 10, 1, 20, 23);
        PortfolioPosition<?> unpriced = position(3, 5, 1, 0, 0);
        AggregatedPosition group = new AggregatedPosition("Tech", result);
        for (PortfolioPosition<?> p : new PortfolioPosition<?>[] {a, b, unpriced}) {
            result.getMetrics(p);
            group.addPosition(p);
        }
        // (200 + 10 × (23 − 20)) / 10_000 = 0.023. The unpriced position adds nothing.
        assertEquals(0.023, group.getValue(), 1e-9);
        assertEquals("Tech", group.getSector());
    }

    @Test
    void destroyingTheTaskReleasesItsResult() {
        PortfolioPosition<?> a = position(1, 100, 1, 50, 52);
        result.getMetrics(a);
        // isReady holds once metrics have been computed.
        assertTrue(CalculatorResult.isReady(result));
        task.destroy();
        assertFalse(CalculatorResult.isReady(result));
        // After destroy, the task reports the shared DEFAULT result, and the old result returns
        // EMPTY metrics.
        assertSame(CalculatorResult.DEFAULT, task.getStatus());
        assertSame(PositionMetrics.EMPTY, result.getMetrics(a));
        assertNull(task.getSnapshot());
    }
}
