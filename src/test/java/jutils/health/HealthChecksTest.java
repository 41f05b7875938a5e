package jutils.health;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.jupiter.api.Test;

/** Health checks: deadlocked thread pairs found and handed on; a task flagged past its time limit. */
class HealthChecksTest {

    @Test
    void deadlockedThreadsAreReportedAsWaiterAndBlockerPairs() throws Exception {
        List<Set<Flags>> heard = new ArrayList<>();
        DeadlockDetector detector = new DeadlockDetector(heard::add, false);
        ReentrantLock a = new ReentrantLock(), b = new ReentrantLock();
        CountDownLatch held = new CountDownLatch(2);
        Thread t1 = lock("dl-one", a, b, held), t2 = lock("dl-two", b, a, held);
        held.await();
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            detector.run();
        }
        Set<String> pairs = new HashSet<>();
        heard.get(0).stream().filter(f -> f.getWaiting().getThreadName().startsWith("dl-"))
                .forEach(f -> pairs.add(f.getWaiting().getThreadName() + ">" + f.getBlocker().getThreadName()));
        assertEquals(Set.of("dl-one>dl-two", "dl-two>dl-one"), pairs);
        t1.interrupt();
        t2.interrupt();
    }

    private static Thread lock(String name, ReentrantLock first, ReentrantLock second, CountDownLatch held) {
        Thread t = new Thread(() -> {
            first.lock();
            try {
                held.countDown();
                held.await();
                second.lockInterruptibly();
            } catch (InterruptedException e) {
                // released by the test
            } finally {
                first.unlock();
            }
        }, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Test
    void taskPastItsLimitIsFlaggedEvenWhenItFailsAndTheFlagIsPerRun() {
        boolean[] slow = { true };
        TimedTask task = new TimedTask("t", () -> {
            if (slow[0]) {
                try { Thread.sleep(150); } catch (InterruptedException e) { }
                throw new IllegalStateException();
            }
        }, 75, TimeUnit.MILLISECONDS);
        assertThrows(IllegalStateException.class, task::run);
        assertTrue(task.isTimedOut());
        slow[0] = false;
        task.run();
        assertFalse(task.isTimedOut());
    }
}
