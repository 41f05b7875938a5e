package app.utils;

import com.ib.jolt.util.log.LogWriter;

/** Ends a future filter whose checks have not all answered in time, with the answers it has. */
class FilterTimeoutTask implements Runnable {
    private final FutureFilter filter;

    FilterTimeoutTask(FutureFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        LogWriter.Info(filter, "Fut filtering timed out");
        FutureFilter.finishFor(filter);
    }
}
