/*
 * Tests the option view's expiry selector, which works on a panel whose host is a proxy. That
 * proxy answers getOrMakeContent with the test's shared content and answers every other call with
 * null. The selector, the chain keys config and the chain keys settings all come from that one
 * panel, so they share selection state. Each test loads a chain through rebuild and then checks
 * which last trading days end up selected. The cases cover the default three months, a month
 * count, show all, saved selections, weeklies and historical expiries.
 */
package ia.altatec.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.SwingUtilities;
import altatec.chart.ChartSeries;
import ia.altatec.AltaTecContent;
import ia.altatec.AltaTecHost;
import ia.altatec.OptionChainKeysConfig;
import ia.altatec.model.AltaTecPanel;
import jclient.Contract2;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;

/** Option view expiry selector: the chain expiries shown (filtered) and selected: one per month for a count, all, or the saved ones. */
class OptionViewFormatterTest {

    /**
     * Shared with the panel through the proxy host, so the trading class set on it in the last
     * test reaches the selector.
     */
    private final AltaTecContent content = new AltaTecContent();
    private final AltaTecPanel panel = new AltaTecPanel((AltaTecHost) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AltaTecHost.class}, (p, m, a) -> m.getName().equals("getOrMakeContent") ? content : null));
    private final OptionViewFormatter selector = panel.getSettingsView();
    private final OptionChainKeysConfig config = panel.getModel().getChainKeysConfig();

    /**
     * Builds an IBM stock series with the given trading class. Historical series use the
     * constructor with flags true and false, and current series use forContract.
     */
    private static ChartSeries series(String tradingClass, String lastDay, boolean historical) {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        ibm.setTradingClass(tradingClass);
        return historical ? new ChartSeries(ibm, lastDay, true, false) : ChartSeries.forContract(ibm, lastDay);
    }

    /** Loads the chain and returns the last trading days selected. */
    private List<String> rebuild(List<ChartSeries> current, List<ChartSeries> historical) throws Exception {
        // Current and historical series are loaded through the boolean flag. rebuildItems then
        // runs, and the empty invokeAndWait waits until the event thread has run every task queued
        // before it, so the selection is settled before it is read.
        panel.getChainKeysSettings().setAll(current, true);
        panel.getChainKeysSettings().setAll(historical, false);
        selector.rebuildItems();
        SwingUtilities.invokeAndWait(() -> { });
        return selected();
    }

    private List<String> selected() {
        // A series key is its last trading day, which is why the tests compare date strings.
        return panel.getChainKeysSettings().getSelected().stream().map(ChartSeries::getKey).collect(Collectors.toList());
    }

    /**
     * Five expiries over four months. January has two (the 15th and the 22nd), which shows that
     * only the first of a month is picked.
     */
    private final List<ChartSeries> chain = List.of(series("IBM", "20270115", false), series("IBM", "20270122", false),
        series("IBM", "20270219", false), series("IBM", "20270319", false), series("IBM", "20270416", false));

    @Test
    void aNewChainShowsTheFirstExpiryOfEachOfThreeMonths() throws Exception {
        // With no saved choice, three months are picked: 20270122 is skipped because 20270115 is
        // January's first. All five series are still listed as items.
        assertEquals(List.of("20270115", "20270219", "20270319"), rebuild(chain, List.of()));
        assertEquals(5, selector.getItems().size());
    }

    @Test
    void choosingAMonthCountSelectsThatManyMonthsAndShowAllSelectsEvery() throws Exception {
        rebuild(chain, List.of());
        // A count of 2 is stored in the config as its month, and exactly two items are selected.
        selector.selectByMonth(2);
        assertEquals(List.of(List.of("20270115", "20270219"), 2, 2), List.of(selected(), config.getMonth(), selector.getSelectedItems().size()));
        // The month stays at 2 after this call.
        selector.selectByMonth(-1);
        assertEquals(2, config.getMonth(), "a negative count is ignored");
        config.selectAll();
        assertEquals(5, rebuild(chain, List.of()).size(), "show all");
    }

    @Test
    void aSavedSelectionComesBackAsItWasOrByItsMonth() throws Exception {
        List<ChartSeries> withTwin = new ArrayList<>(chain);
        withTwin.add(series("IBMX", "20270319", false));
        // Saves one exact series. Its twin of class IBMX has the same date but must stay
        // unselected.
        config.selectCharts(List.of(series("IBM", "20270319", false)));
        assertEquals(List.of("20270319"), rebuild(withTwin, List.of()), "only the saved one, not its twin of another class");
        // 20270220 is not in the chain, so the selector falls back to the same month and picks
        // 20270219.
        config.selectCharts(List.of(series("IBM", "20270220", false)));
        assertEquals(List.of("20270219"), rebuild(chain, List.of()), "the saved expiry is gone, its month stays");
    }

    @Test
    void weekliesCountWhenIncludedOrChosenAndMissingMonthsComeFromHistoricalExpiries() throws Exception {
        // One weekly of class IBMW in January, plus one historical December expiry that supplies a
        // month the current chain lacks.
        List<ChartSeries> withWeekly = List.of(series("IBMW", "20270108", false), chain.get(0), chain.get(2));
        List<ChartSeries> old = List.of(series("IBM", "20261218", true));
        // Three months: December from the historical list, and January's regular 20270115 rather
        // than the weekly.
        assertEquals(List.of("20261218", "20270115", "20270219"), rebuild(withWeekly, old));
        config.setIncludeNonRegulars(true);
        // With non-regulars included, January's first is the weekly 20270108.
        assertEquals(List.of("20261218", "20270108", "20270219"), rebuild(withWeekly, old));
        content.getTradingClassSetting().setSelected("IBMW");
        // Choosing IBMW as the trading class leaves only that class, so one item remains.
        assertEquals(List.of("20270108"), rebuild(withWeekly, old), "the chosen trading class alone");
        assertEquals(1, selector.getItems().size());
    }
}
