package feature.desktop.tiles.model;

import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

/**
 * Where the tasks of a model run: one after another on the Swing thread, while the context is
 * active. A disposed context drops the tasks still queued.
 */
public class TaskContext {

    private final Executor executor;
    private volatile boolean active = true;
    private volatile boolean disposed;

    public TaskContext() {
        this(SwingUtilities::invokeLater);
    }

    public TaskContext(Executor executor) {
        this.executor = executor;
    }

    /** Queues the task; it runs only if the context is still open then. */
    public void submit(ModelTask task) {
        if (!disposed) {
            executor.execute(task);
        }
    }

    public boolean isActive() {
        return active && !disposed;
    }

    protected void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
        active = false;
    }

    /** Closes the context, as dispose. */
    public void destroy() {
        dispose();
    }
}
