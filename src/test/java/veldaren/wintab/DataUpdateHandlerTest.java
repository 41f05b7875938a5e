package veldaren.wintab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ralrolia.data.DataUpdate;

class DataUpdateHandlerTest {

    private final List<WintabEventListener> listeners = new ArrayList<>();
    private final TabletRegistry registry = new TabletRegistry() {
        @Override
        public void addListener(WintabEventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(WintabEventListener listener) {
            listeners.remove(listener);
        }
    };
    private final List<DataUpdate> shown = new CopyOnWriteArrayList<>();
    private final CountDownLatch applied = new CountDownLatch(1);

    private DataUpdateHandler handler(DataUpdate awaited) {
        return new DataUpdateHandler(registry, data -> {
            shown.add(data);
            if (data == awaited) {
                applied.countDown();
            }
        }, WintabEvent::isContractEvent);
    }

    private static ButtonActionHandler carrying(DataUpdate data, boolean contractEvent) {
        return new ButtonActionHandler() {
            @Override
            public Object getData() {
                return data;
            }

            @Override
            public boolean isContractEvent() {
                return contractEvent;
            }
        };
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    void onlyTheLatestPendingUpdateReachesTheChart() throws Exception {
        DataUpdate older = new DataUpdate("older", 30);
        DataUpdate latest = new DataUpdate("latest", 30);
        DataUpdateHandler handler = handler(latest);
        onEdt(() -> {
            handler.onWintabEvent(carrying(older, false));
            handler.onWintabEvent(carrying(latest, false));
        });

        assertTrue(applied.await(2, TimeUnit.SECONDS));
        onEdt(() -> { });
        assertEquals(List.of(latest), shown);
        handler.destroy();
    }

    @Test
    void aMatchingEventClearsTheChartAndDropsWhatWasPending() throws Exception {
        DataUpdate stale = new DataUpdate("stale", 30);
        DataUpdate fresh = new DataUpdate("fresh", 30);
        DataUpdateHandler handler = handler(fresh);
        onEdt(() -> {
            handler.onWintabEvent(carrying(stale, false));
            handler.onWintabEvent(WintabEvent.EC_CHANGED);
            assertEquals(List.of(), shown);
            handler.onWintabEvent(carrying(fresh, true));
            assertEquals(List.of(DataUpdate.EMPTY), shown);
        });

        assertTrue(applied.await(2, TimeUnit.SECONDS));
        onEdt(() -> { });
        assertEquals(List.of(DataUpdate.EMPTY, fresh), shown);
        handler.destroy();
    }

    @Test
    void theHandlerListensUntilDestroyed() {
        DataUpdateHandler handler = handler(null);
        assertEquals(List.of(handler), listeners);
        handler.destroy();
        assertEquals(List.of(), listeners);
    }
}
