/*
 * Drives ShortfallTableModel against a proxy portfolio whose positions and listeners are plain
 * test collections, so portfolio events can be fired by hand. Each test sets the breakdown chart
 * type in the shared trader settings and restores it afterwards, because the model starts from
 * that value and writes the user's pick back. The model registers itself as a portfolio listener.
 * send() replays an event to each registered listener, and hold() adds positions that the chart
 * only shows once it is rebuilt.
 */
package feature.performance.detailswindow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.performance.PortfolioPosition;
import feature.performance.portfolio.MarketplaceReimportCallback;
import feature.performance.portfolio.PortfolioPerformanceEvent.Type;
import feature.performance.portfolio.PortfolioShortfall;
import feature.performance.portfolio.holdingsExpiriesKey;
import feature.performance.scenario.model.PerformanceScenarioTraderConfig;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The portfolio details table: the breakdown the user picked, rebuilt when risk results arrive. */
class ShortfallTableModelTest {

    /**
     * The settings come from the process-wide client context, so a change made by one test would
     * leak into the next without the restore below.
     */
    private final PerformanceScenarioTraderConfig config =
            ClientContext.instance().getSettings().getTraderSettings().getPerformanceScenarioConfig();
    /**
     * Captured when the test instance is created, before the test changes the setting.
     */
    private final PortfolioBreakdownChartType saved = config.getBreakdownChartType();
    private final Set<PortfolioPosition> positions = new HashSet<>();
    private final List<holdingsExpiriesKey> portfolioListeners = new ArrayList<>();

    @AfterEach void restore() { config.setBreakdownChartType(saved); }

    /** A portfolio holding the positions and keeping the listeners the table registers. */
    private final PortfolioShortfall portfolio = (PortfolioShortfall) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {PortfolioShortfall.class}, (proxy, m, args) -> {
                // Dispatches on the method name. getPositions returns the live set, so later
                // hold() calls are visible. hashCode and equals are answered by identity because
                // the default branch would return null, which cannot be unboxed to their primitive
                // results. Any other method returns false when it returns a boolean and null
                // otherwise.
                switch (m.getName()) {
                    case "getPositions": return positions;
                    case "addListener": portfolioListeners.add((holdingsExpiriesKey) args[0]); return null;
                    case "removeListener": portfolioListeners.remove(args[0]); return null;
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return m.getReturnType() == boolean.class ? false : null;
                }
            });

    /**
     * Builds one event of the given type for this portfolio and hands it to each listener; looping
     * over a copy keeps a listener that adds or removes itself during onEvent from breaking the
     * iteration.
     */
    private void send(Type type) {
        MarketplaceReimportCallback event = MarketplaceReimportCallback.create(portfolio, type, null);
        new ArrayList<>(portfolioListeners).forEach(l -> l.onEvent(event));
    }

    /**
     * Adds a long or short stock position whose value is ten times its size; for example, size -5
     * gives a value of -50.
     */
    private void hold(int conid, String symbol, long size) {
        PortfolioPosition p = new PortfolioPosition(new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD"));
        p.update(Quantity.of(size), 1, size * 10.0);
        positions.add(p);
    }

    @Test
    void theChosenBreakdownIsKeptForTheNextTable() {
        config.setBreakdownChartType(PortfolioBreakdownChartType.BY_INDUSTRY);
        // The constructor picks its chart from the saved chart type, so setting the config first
        // decides which chart class comes back.
        ShortfallTableModel model = new ShortfallTableModel(portfolio, null, null);
        assertInstanceOf(IndustryBreakdownChart.class, model.getChart());

        AtomicInteger refreshes = new AtomicInteger(), tableEvents = new AtomicInteger();
        model.addListener(refreshes::incrementAndGet);
        model.addTableModelListener(e -> tableEvents.incrementAndGet());
        // Switching the type fires one model refresh and one table event, and it stores the new
        // type in the config; that is why a second model built afterwards starts with the
        // asset-class chart.
        model.setChartType(PortfolioBreakdownChartType.BY_ASSET_CLASS);
        assertInstanceOf(AssetClassPortfolioChart.class, model.getChart());
        assertEquals(1, refreshes.get());
        assertEquals(1, tableEvents.get());
        assertSame(PortfolioBreakdownChartType.BY_ASSET_CLASS, config.getBreakdownChartType());
        assertInstanceOf(AssetClassPortfolioChart.class, new ShortfallTableModel(portfolio, null, null).getChart());
    }

    @Test
    void riskResultsRebuildTheChartAndOtherEventsOnlyRefresh() {
        config.setBreakdownChartType(PortfolioBreakdownChartType.BY_ASSET_CLASS);
        ShortfallTableModel model = new ShortfallTableModel(portfolio, null, null);
        AtomicInteger refreshes = new AtomicInteger();
        model.addListener(refreshes::incrementAndGet);
        // Positions are added after the chart exists, which tells apart the events that rebuild it
        // from those that only refresh.
        PortfolioPositions before = model.getChart();
        hold(1, "IBM", 10);
        hold(2, "MSFT", -5);

        // A ready event keeps the same chart, whose row count stays zero because rows are taken
        // when the chart is built, yet listeners still get one refresh.
        send(Type.PORTFOLIO_READY);
        assertSame(before, model.getChart());
        assertEquals(0, model.getChart().getRowCount(), "rows are read when the chart is built");
        assertEquals(1, refreshes.get());

        // Each of these five event types replaces the chart with a new one. Afterwards the chart
        // sees both held positions, and the refresh count is 1 + 5 = 6, one per event sent.
        for (Type type : new Type[] {Type.VAR_RECEIVED, Type.ES_RECEIVED, Type.REFRESH_GRAPH, Type.VAR_REQUESTED, Type.REJECTION_UPDATE}) {
            PortfolioPositions old = model.getChart();
            send(type);
            assertNotSame(old, model.getChart(), type.name());
        }
        assertEquals(2, model.getChart().getRowCount());
        assertEquals(6, refreshes.get());

        // Destroying the model unregisters it from the portfolio, leaving the proxy's listener
        // list empty.
        model.destroy();
        assertTrue(portfolioListeners.isEmpty(), "a closed table no longer listens to the portfolio");
    }

    @Test
    void withoutAPortfolioThereIsNoChart() {
        // A null portfolio gives no chart, and destroy must still complete without one.
        ShortfallTableModel model = new ShortfallTableModel(null, null, null);
        assertNull(model.getChart());
        model.destroy();
    }
}
