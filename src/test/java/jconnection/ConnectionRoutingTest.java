package jconnection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jconnection.service.RoutedTask;
import jconnection.service.ServiceType;

import org.junit.jupiter.api.Test;

/** Routed work waits for its service route: the historical-data task queue, callbacks waiting for a route, and the first-route notice. */
class ConnectionRoutingTest {

    private final ConnectionManager manager = new ConnectionManager(ClientContext.getInstance());
    private final List<String> ran = new CopyOnWriteArrayList<>();

    private RoutedTask task(String name) { return () -> ran.add(name); }

    @Test
    void tasksWaitForTheHistoricalRouteThenRunAtOnceUntilItIsLost() {
        manager.submit(task("a"));
        manager.submit(() -> { throw new IllegalStateException("broken task"); });
        manager.submit(task("b"));
        manager.setRoutingAvailable(ServiceType.MARKET_DATA, false);
        assertTrue(ran.isEmpty());
        manager.setRoutingAvailable(ServiceType.HISTORICAL_DATA, false);
        // the caller or the requestor thread, whichever sees the route first, releases the queue
        long until = System.currentTimeMillis() + 5000;
        while (ran.size() < 2 && System.currentTimeMillis() < until) {
            Thread.onSpinWait();
        }
        assertEquals(2, ran.size()); // a failing task does not stop the others
        manager.submit(task("c"));
        assertEquals("c", ran.get(2));
        manager.setRoutingUnavailable(ServiceType.HISTORICAL_DATA);
        manager.submit(task("d"));
        assertEquals(3, ran.size());
        manager.setRoutingAvailable(ServiceType.HISTORICAL_DATA, true);
        assertEquals(List.of("d"), ran.subList(3, ran.size()));
    }

    @Test
    void callbackRunsOnceWhenItsRouteComes() {
        manager.whenRoutingAvailable(ServiceType.SECDEFARM, false, task("secdef"));
        manager.setRoutingAvailable(ServiceType.DVD, false);
        assertTrue(ran.isEmpty());
        manager.setRoutingAvailable(ServiceType.SECDEFARM, false);
        manager.setRoutingAvailable(ServiceType.SECDEFARM, false);
        assertEquals(List.of("secdef"), ran);
        manager.whenRoutingAvailable(ServiceType.DVD, false, task("dvd")); // route already there
        assertEquals(List.of("secdef", "dvd"), ran);
    }

    @Test
    void restartCallbackRunsLaterOnTheEventThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] onEdt = new boolean[1];
        manager.setRoutingAvailable(ServiceType.IR, false);
        manager.whenRoutingAvailable(ServiceType.IR, true, () -> { onEdt[0] = SwingUtilities.isEventDispatchThread(); done.countDown(); });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(onEdt[0]);
    }

    @Test
    void listenersHearOfTheFirstRouteOnce() throws Exception {
        List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        manager.addListener(new ConnectionListener() {
            @Override public void onReady() { heard.add("ready"); }
        });
        manager.setRoutingAvailable(ServiceType.DVD, false);
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(manager.isRoutingReady());
        manager.setRoutingAvailable(ServiceType.IR, false);
        Thread.sleep(300);
        assertEquals(List.of("ready"), heard);
    }
}
