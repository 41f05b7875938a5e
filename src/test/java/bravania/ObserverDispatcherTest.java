package bravania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Routing on-demand responses and rejections to the observer registered for each request. */
class ObserverDispatcherTest {

    private static final class Log implements OdmTransporterObserverITF {
        final List<String> events = new ArrayList<>();
        @Override public void onRequestRejected(long id, String status) { events.add("rej " + id + " " + status); }
        @Override public void onResponseReady(long id, String text) { events.add("text " + id + " " + text); }
        @Override public void onResponseReady(long id, Map<String, List<String>> h, byte[] body) {
            events.add("body " + id + " " + body.length);
        }
    }

    @Test
    void deliversEachResponseToItsObserverOnce() {
        ObserverDispatcher d = new ObserverDispatcher();
        Log a = new Log(), b = new Log();
        d.register(1, a);
        d.register(2, b);
        d.onResponseReady(2, "ok");
        d.onResponseReady(2, "again");
        d.onResponseReady(1, Map.of(), new byte[3]);
        d.onRequestRejected(1, "late");
        d.onRequestRejected(9, "unknown");
        assertEquals(List.of("body 1 3"), a.events);
        assertEquals(List.of("text 2 ok"), b.events);
    }

    @Test
    void destroyRejectsEveryPendingRequestWithShutdownAndForgetsThem() {
        ObserverDispatcher d = new ObserverDispatcher();
        Log a = new Log();
        d.register(1, a);
        d.register(2, a);
        d.destroy();
        d.onResponseReady(1, "after");
        assertEquals(2, a.events.size());
        assertEquals(true, a.events.containsAll(List.of("rej 1 Shutdown", "rej 2 Shutdown")));
    }
}
