package solleza.update;

import solleza.data.ChartData;

/**
 * The time of the last bar a five-second bar updater received: a bar of the same or a later
 * period is accepted, an earlier one is not.
 */
class SeriesEntry {

    private final FiveSecBarUpdater updater;
    private long lastTime = Long.MIN_VALUE;

    SeriesEntry(FiveSecBarUpdater updater) {
        this.updater = updater;
    }

    /** Records the bar's time; false when it lies before the last bar received. */
    synchronized boolean accept(ChartData bar) {
        if (bar.getTime() < lastTime) {
            return false;
        }
        lastTime = bar.getTime();
        return true;
    }

    /** Forgets the last bar, as when the source starts over. */
    synchronized void reset() {
        lastTime = Long.MIN_VALUE;
    }

    synchronized long getLastTime() {
        return lastTime;
    }

    @Override
    public String toString() {
        return "last[" + lastTime + " for " + updater + "]";
    }
}
