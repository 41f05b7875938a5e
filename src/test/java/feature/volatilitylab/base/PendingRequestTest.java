package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A volatility lab request in flight (PendingRequest): started after construction, its result handed once to every callback, early or late, on the event thread. */
class PendingRequestTest {

    static final class Upper extends PendingRequest<String, String> {
        final List<String> started = new ArrayList<>();
        final String tag;
        Upper(String request) { super(request); tag = "ready"; }
        @Override protected void start() {
            started.add(tag);
            postResult(getRequest().toUpperCase());
        }
    }

    /** Runs the step on the event thread, as the program builds its requests; start then runs after the subclass constructor. */
    private static <T> T onEdt(java.util.function.Supplier<T> step) throws Exception {
        List<T> out = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> out.add(step.get()));
        return out.get(0);
    }

    private static void drain() throws Exception {
        for (int i = 0; i < 5; i++) SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void startRunsAfterConstructionAndEarlyCallbacksGetTheResultOnce() throws Exception {
        List<String> got = new ArrayList<>();
        Upper req = onEdt(() -> {
            Upper r = new Upper("ibm");
            r.addCallback(got::add);
            r.addCallback(x -> got.add("second:" + x));
            assertNull(r.getResult());
            return r;
        });
        drain();
        assertEquals(List.of("ready"), req.started, "start sees the subclass fields set");
        assertEquals("IBM", req.getResult());
        assertEquals(List.of("IBM", "second:IBM"), got);
        drain();
        assertEquals(2, got.size());
    }

    @Test
    void callbackAddedAfterTheResultIsNotifiedLaterOnTheEventThread() throws Exception {
        Upper req = onEdt(() -> new Upper("spx"));
        drain();
        List<String> got = new ArrayList<>();
        List<Boolean> edt = new ArrayList<>();
        onEdt(() -> {
            req.addCallback(r -> { got.add(r); edt.add(SwingUtilities.isEventDispatchThread()); });
            assertTrue(got.isEmpty(), "not called inline");
            return null;
        });
        drain();
        assertEquals(List.of("SPX"), got);
        assertEquals(List.of(true), edt);
    }

    @Test
    void destroyBeforeTheResultDropsWaitingCallbacks() throws Exception {
        List<String> got = new ArrayList<>();
        Upper req = onEdt(() -> {
            Upper r = new Upper("es");
            r.addCallback(got::add);
            r.destroy();
            return r;
        });
        drain();
        assertEquals("ES", req.getResult());
        assertTrue(got.isEmpty());
        req.destroy();
    }
}
