package trader.extendedentry;

import jutils.thread.TaskScheduler;

/**
 * Collects the resize requests of an extended entry: however many arrive within the delay, the
 * entry asks its listeners to resize once.
 */
class ResizeThrottleTask extends TaskScheduler {
    final ExtendedEntry entry;

    ResizeThrottleTask(ExtendedEntry entry, int delayMillis) {
        super(delayMillis);
        this.entry = entry;
    }

    @Override
    public void run() {
        ExtendedEntry.requestResize(entry);
    }
}
