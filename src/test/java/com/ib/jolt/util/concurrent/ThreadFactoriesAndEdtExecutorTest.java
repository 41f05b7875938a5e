package com.ib.jolt.util.concurrent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ThreadFactoriesAndEdtExecutorTest {

    @Test
    void poolThreadsAreNumberedFromOneAndRefusedOnceDestroyed() {
        PoolThreadFactory factory = new PoolThreadFactory("io");
        assertEquals(0, factory.lastId());
        assertEquals("io-1", factory.newThread(() -> { }).getName());
        assertEquals("io-2", factory.newThread(() -> { }).getName());
        assertEquals(2, factory.lastId());
        factory.destroy();
        assertNull(factory.newThread(() -> { }));
    }

    @Test
    void daemonFactoryMakesTheDelegatesThreadsDaemons() {
        Thread t = new DaemonThreadFactory(new PoolThreadFactory("bg")).newThread(() -> { });
        assertTrue(t.isDaemon());
        assertEquals("bg-1", t.getName());
    }

    @Test
    void edtExecutorRunsCommandsOnTheEventThread() throws Exception {
        EdtExecutor executor = new EdtExecutor();
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Boolean> onEdt = new AtomicReference<>();
        executor.execute(() -> {
            onEdt.set(SwingUtilities.isEventDispatchThread());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(onEdt.get());

        List<String> order = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            executor.execute(() -> order.add("command"));
            order.add("after execute");
        });
        assertEquals(List.of("command", "after execute"), order);
    }
}
