package solleza;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.ib.jolt.util.log.LogWriter;

/**
 * Executor that runs its tasks one after another, in the order they were handed in, on a shared
 * background pool. A task that throws is logged and does not stop the ones after it.
 */
public class SerialExecutor implements Executor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "SerialExecutor");
        t.setDaemon(true);
        return t;
    });

    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Executor target;
    private Runnable active;

    /** A serial executor on the shared background pool. */
    public SerialExecutor() {
        this(POOL);
    }

    /** A serial executor running its tasks on the given executor. */
    public SerialExecutor(Executor target) {
        this.target = target;
    }

    @Override
    public synchronized void execute(final Runnable task) {
        tasks.add(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LogWriter.Error(SerialExecutor.this, "task failed", task, e);
            } finally {
                scheduleNext();
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            target.execute(active);
        }
    }
}
