package feature.selector;

/**
 * The registration of a listener with the selector under one kind of feature. Disposing it ends
 * the registration; later calls do nothing.
 */
public final class SelectorHandle {
    private final SelectorKind kind;
    private Runnable release;

    /** A handle for the registration under the kind that the release action ends. */
    public SelectorHandle(SelectorKind kind, Runnable release) {
        this.kind = kind;
        this.release = release;
    }

    public SelectorKind getKind() {
        return kind;
    }

    public synchronized boolean isDisposed() {
        return release == null;
    }

    /** Ends the registration once. */
    public void dispose() {
        Runnable toRun;
        synchronized (this) {
            toRun = release;
            release = null;
        }
        if (toRun != null) {
            toRun.run();
        }
    }

    @Override
    public String toString() {
        return "SelectorHandle[" + kind + (isDisposed() ? ", disposed]" : "]");
    }
}
