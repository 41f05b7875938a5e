package altatec.chart;

import static org.junit.jupiter.api.Assertions.*;
import java.util.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import feature.volatilitylab.base.CustomDate;
import ia.altatec.*;
import ia.altatec.model.AltaTecPanel;
import ia.altatec.view.AltaTecWindow;
import ia.altatec.view.ViewPanel;
import veldaren.wintab.WintabEvent;

/** The per-date chart loads of the volatility view: one tracked request per shown date, dropped when the date goes. */
class DateKeyedChartManagerTest {
    private final AltaTecContent content = new AltaTecContent();
    private final AltaTecPanel panel = new AltaTecPanel(new AltaTecHost() {
        public AltaTecWindow getWindow() { return null; }
        public AltaTecContent getOrMakeContent() { return content; }
        public AltaTecConfig getSelectionDefaults() { return null; }
        public AltaTecConfig getSettings() { return null; }
        public ViewPanel getMainPanel() { return null; }
    });
    private final Destroyables.Collector view = new Destroyables.Collector();
    private final ChartModel tracker = new ChartModel(null, null, null);
    private final Set<CustomDate> dates = new LinkedHashSet<>();
    private final List<String> destroyed = new ArrayList<>();
    private final Map<String, Runnable> untrackers = new HashMap<>();
    private static final WintabEvent REFRESH = new WintabEvent() { }, OTHER = new WintabEvent() { };
    private final CustomDate d1 = new CustomDate("20260105"), d2 = new CustomDate("20260212"), live = new CustomDate("20260301");

    /** Requests keyed "req/date", live for one date, as the historical managers make them. */
    private final DateKeyedChartManager<String> manager = new DateKeyedChartManager<String>(null, panel, null, null, view, tracker,
            () -> dates, e -> e == REFRESH) {
        String keyFor(CustomDate date) { return "req/" + date; }
        boolean isLive(CustomDate date) { return date.equals(live); }
        Destroyable createDestroyable(CustomDate date, String key, Runnable untracker) {
            untrackers.put(key, untracker);
            return () -> destroyed.add(key);
        }
    };

    @AfterEach
    void tearDown() { panel.destroy(); }

    @Test
    void shownDatesGetOneTrackedRequestEachAndDroppedDatesAreEnded() {
        dates.addAll(List.of(d1, d2, live));
        manager.onEvent(REFRESH);
        assertEquals(List.of(manager.keyFor(d1), manager.keyFor(d2)), tracker.getPending(), "no request for the live date");
        manager.onEvent(REFRESH); // nothing changed: no new requests
        assertEquals(2, untrackers.size());
        dates.remove(d1);
        manager.onEvent(new ModelAgentPair(panel, VolCurveListener.DEFAULT)); // always refreshes
        assertEquals(List.of(manager.keyFor(d1)), destroyed);
        assertEquals(List.of(manager.keyFor(d2)), tracker.getPending());
        untrackers.get(manager.keyFor(d2)).run(); // a finished load drops its key itself
        assertTrue(tracker.isEmpty());
        manager.destroy();
        assertEquals(List.of(manager.keyFor(d1), manager.keyFor(d2)), destroyed);
    }

    @Test
    void otherEventsAndADestroyedViewMakeNoRequests() {
        dates.add(d1);
        manager.onEvent(OTHER);
        assertTrue(tracker.isEmpty());
        view.destroy();
        manager.onEvent(REFRESH);
        assertTrue(tracker.isEmpty() && untrackers.isEmpty());
    }
}
