package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import feature.futureselector.FutureSelector;
import jclient.Contract2;
import jfix.ColumnFilter;
import solleza.settings.SettingsRegistry;

/** A graph following the future picked in its future selector. */
class FutureSelectionListenerTest {

    private static final Contract2 MARCH = new Contract2(101, "ES", ColumnFilter.FUT, "CME", "USD");
    private static final Contract2 JUNE = new Contract2(102, "ES", ColumnFilter.FUT, "CME", "USD");

    @Test
    void pickingAnotherFutureResetsTheGraphToItsDefaultData() {
        TwsGraphSettings graph = TwsGraphSettings.forContract(MARCH);
        graph.f(SettingsRegistry.al);
        graph.setCustomized(true);
        FutureSelector selector = new FutureSelector(MARCH);
        AtomicInteger runs = new AtomicInteger();
        selector.addSelectionListener(new FutureSelectionListener(graph, selector, runs::incrementAndGet));

        selector.select(JUNE);

        assertSame(JUNE, graph.getContract());
        assertSame(SettingsRegistry.az, graph.av());
        assertSame(SettingsRegistry.az, graph.getDefaultDataSettings());
        assertFalse(graph.isCustomized());
        assertTrue(graph.isModified());
        assertEquals(1, runs.get());
    }

    @Test
    void pickingTheSameFutureAgainKeepsTheGraphsData() {
        TwsGraphSettings graph = TwsGraphSettings.forContract(MARCH);
        graph.f(SettingsRegistry.al);
        graph.setCustomized(true);
        FutureSelector selector = new FutureSelector(MARCH);
        AtomicInteger runs = new AtomicInteger();
        selector.addSelectionListener(new FutureSelectionListener(graph, selector, runs::incrementAndGet));

        selector.select(MARCH);

        assertSame(SettingsRegistry.al, graph.av());
        assertNull(graph.getDefaultDataSettings());
        assertTrue(graph.isCustomized());
        // The callback runs whether or not the pick changed anything.
        assertEquals(1, runs.get());
    }
}
