package jconnection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jconnection.service.RoutedTask;
import jconnection.service.ServiceType;

import org.junit.jupiter.api.Test;

/** Tasks held for the historical-data route: one task is held once, and work a released task submits runs at once. */
class TaskQueueTest {

    private final ConnectionManager manager = new ConnectionManager(ClientContext.getInstance());
    private final List<String> ran = new CopyOnWriteArrayList<>();

    private void awaitRun(String name) {
        long until = System.currentTimeMillis() + 5000;
        while (!ran.contains(name) && System.currentTimeMillis() < until) {
            Thread.onSpinWait();
        }
    }

    @Test
    void aTaskHeldTwiceRunsOnceAndNestedWorkRunsInline() {
        RoutedTask load = () -> ran.add("load");
        manager.submit(load);
        manager.submit(load);
        manager.submit(() -> {
            ran.add("outer");
            manager.submit(() -> ran.add("nested"));
            ran.add("outer done");
        });
        manager.setRoutingAvailable(ServiceType.HISTORICAL_DATA, false);
        // the caller or the requestor thread releases the queue, in no fixed order
        awaitRun("outer done");
        awaitRun("load");
        try { Thread.sleep(200); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        assertEquals(4, ran.size(), "the repeated task is held once: " + ran);
        assertEquals(List.of("outer", "nested", "outer done"), ran.subList(ran.indexOf("outer"), ran.indexOf("outer") + 3));
    }
}
