package belvalio;

import java.util.ArrayList;
import java.util.List;

/** Holds main-container window settings changes until they are flushed on save. */
public class WindowSettingsMainContainerHelper {
    private static final List<Runnable> s_pending = new ArrayList<>();

    /** Queues a settings write to run on the next flush. */
    public static synchronized void schedule(Runnable write) {
        s_pending.add(write);
    }

    /** Runs and drops every queued settings write. */
    public static void flush() {
        List<Runnable> writes;
        synchronized (WindowSettingsMainContainerHelper.class) {
            writes = new ArrayList<>(s_pending);
            s_pending.clear();
        }
        for (Runnable w : writes) {
            w.run();
        }
    }
}
