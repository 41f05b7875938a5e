package jclient;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Bounds the time a result is waited for.
 */
public class TimeoutService {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TimeoutService");
        t.setDaemon(true);
        return t;
    });

    /**
     * A future completed with the future's result, or exceptionally with a TimeoutException when
     * the future has not completed within the time.
     */
    public <T> CompletableFuture<T> withTimeout(CompletableFuture<T> future, long millis) {
        CompletableFuture<T> result = new CompletableFuture<>();
        future.whenComplete((value, error) -> {
            if (error != null) {
                result.completeExceptionally(error);
            } else {
                result.complete(value);
            }
        });
        TIMER.schedule(() -> result.completeExceptionally(new TimeoutException("No result within " + millis + " ms")),
                millis, TimeUnit.MILLISECONDS);
        return result;
    }
}
