package feature.calendars.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.selector.SelectorKind;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import org.junit.jupiter.api.Test;

/** Confirming a calendar alert kind switches it on in the client, then runs the alert's action on the event thread. */
class AlertConfirmListenerTest {

    private static SelectorKind kind() {
        return (SelectorKind) Proxy.newProxyInstance(SelectorKind.class.getClassLoader(), new Class<?>[] {SelectorKind.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "calendarAlertTest");
    }

    @Test
    void okSelectsTheKindThenRunsTheActionAndCancelDoesNeither() throws Exception {
        SelectorKind confirmed = kind();
        SelectorKind cancelled = kind();
        CountDownLatch ran = new CountDownLatch(1);
        AtomicInteger runs = new AtomicInteger();
        boolean[] selectedWhenRun = new boolean[1];
        new AlertConfirmListener(null, cancelled, runs::incrementAndGet).onCancel();
        new AlertConfirmListener(null, confirmed, () -> {
            selectedWhenRun[0] = SwingUtilities.isEventDispatchThread() && ClientContext.getInstance().isSelected(confirmed);
            runs.incrementAndGet();
            ran.countDown();
        }).onOK();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(selectedWhenRun[0]);
        assertEquals(1, runs.get());
        assertFalse(ClientContext.getInstance().isSelected(cancelled));
    }
}
