package veldaren;

import java.util.function.Consumer;

/**
 * Counts the clicks made on a button and keeps the time of the last one, e.g. for usage
 * statistics of the entries of a menu button.
 */
public class ClickTracker {

    private int count;
    private long lastClickAt;

    /** Records one click now and hands the number of clicks so far to the callback. */
    public void record(Consumer<Integer> callback) {
        int total;
        synchronized (this) {
            count++;
            lastClickAt = System.currentTimeMillis();
            total = count;
        }
        if (callback != null) {
            callback.accept(total);
        }
    }

    public synchronized int getCount() {
        return count;
    }

    /** Time of the last click in milliseconds, 0 before the first. */
    public synchronized long getLastClickAt() {
        return lastClickAt;
    }
}
