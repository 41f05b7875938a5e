/*
 * Tests SimpleTaskQueue, which runs the steps and callbacks of one model query. The callback
 * returned by wrap is expected to run the wrapped one on a thread other than the caller's. A step
 * passed to execute that throws marks the queue aborted, while the steps queued after it still
 * run. The test thread waits for the queue's thread through futures and a latch, each with a
 * 5-second limit, so a broken queue fails the test instead of hanging it.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jalrotor.models.Callback;

/** A model query's results reach their handler on the session's executor, and a failing step aborts the query. */
class SimpleTaskQueueTest {

    @Test
    void aWrappedResultIsHandedOnOffTheCallersThread() throws Exception {
        SimpleTaskQueue queue = new SimpleTaskQueue();
        CompletableFuture<String> heard = new CompletableFuture<>();
        CompletableFuture<Thread> on = new CompletableFuture<>();
        Callback<String> wrapped = queue.wrap((Callback<String>) v -> { on.complete(Thread.currentThread()); heard.complete(v); });
        wrapped.execute("snapshot");
        assertEquals("snapshot", heard.get(5, TimeUnit.SECONDS));
        // on is completed before heard inside the same callback, so once heard has its value,
        // on.get() returns without blocking.
        assertNotSame(Thread.currentThread(), on.get());
        assertFalse(queue.isAborted());
        assertNotEquals(queue.getId(), new SimpleTaskQueue().getId(), "each query has its own id");
    }

    @Test
    void aFailingStepAbortsTheQueryButLaterStepsStillRun() throws Exception {
        SimpleTaskQueue queue = new SimpleTaskQueue();
        CountDownLatch later = new CountDownLatch(1);
        queue.execute(() -> { throw new IllegalStateException("bad position"); });
        queue.execute(later::countDown);
        assertTrue(later.await(5, TimeUnit.SECONDS));
        // The abort may be recorded only after the later step has run, so the test polls for up to
        // 5 seconds instead of checking at once.
        long end = System.currentTimeMillis() + 5000;
        while (!queue.isAborted() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(queue.isAborted());
        // Aborting a queue that is already aborted leaves it aborted.
        queue.abort(new RuntimeException("second"));
        assertTrue(queue.isAborted(), "stays aborted");
    }
}
