package jalrotor.trades;

import feature.filestorage.ReadMode;

/**
 * The read mode of a synchronisation run: the trades files it reads are read in its course.
 */
class SeriesEntry extends ReadMode {

    SeriesEntry(String name) {
        super(name);
    }

    private volatile boolean done;

    /** Whether the run has finished. */
    boolean isDone() {
        return done;
    }

    void setDone(boolean done) {
        this.done = done;
    }
}
