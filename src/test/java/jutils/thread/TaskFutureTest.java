package jutils.thread;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Work posted to a task's queue runs in turn, whatever the work before it did. */
class TaskFutureTest {

    @Test
    void workAfterAFailingPieceStillRuns() throws Exception {
        TaskFuture<Object> queue = new TaskFuture<>();
        CountDownLatch ran = new CountDownLatch(1);

        queue.post(() -> {
            throw new AssertionError("broken");
        });
        queue.post(ran::countDown);

        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
