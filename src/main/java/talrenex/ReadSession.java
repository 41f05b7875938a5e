package talrenex;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One reading (or writing) pass over a report file: the lines counted so far, each line being one
 * record, and where the pass is, the file or the key of the line being read. A LoggingPrintWriter
 * tells its session of the file being opened and of each line written.
 */
final class ReadSession {
    private final AtomicInteger lineCounter = new AtomicInteger();
    private volatile Object position;
    private volatile boolean opened;

    /** The records counted so far: one per line. */
    int getRecordCount() {
        return lineCounter.get();
    }

    /** The counter of lines; readers advance it as they read. */
    AtomicInteger getLineCounter() {
        return lineCounter;
    }

    /** Takes the count and position of a session that already read the same file. */
    void takeOver(ReadSession other) {
        lineCounter.set(other.lineCounter.get());
        position = other.position;
        opened = other.opened;
    }

    /** Notes where the session is (a file path or a line key) and returns it. */
    <T> T describe(T where) {
        position = where;
        return where;
    }

    /** Where the session is; null before anything was described. */
    Object getPosition() {
        return position;
    }

    /** A new pass begins: the count starts again. */
    void beginRead() {
        lineCounter.set(0);
        opened = false;
    }

    /** The file of the pass was opened. */
    void onOpened() {
        opened = true;
    }

    boolean isOpened() {
        return opened;
    }

    /** Forgets the pass, as when a file is written anew. */
    void reset() {
        lineCounter.set(0);
        position = null;
        opened = false;
    }

    /** A line was written. */
    void onNewLine() {
        lineCounter.incrementAndGet();
    }

    @Override
    public String toString() {
        return "ReadSession[" + lineCounter.get() + " lines at " + position + "]";
    }
}
