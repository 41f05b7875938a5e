package feature.configure.panels.custom.monitored_panels;

/**
 * Hands out consecutive numbers, for instance the ids of columns registered one after another.
 * Each call of {@link #next()} returns the current number and moves on by one.
 */
public class Counter {
    private int value;

    /** A counter starting at 0. */
    public Counter() {
        this(0);
    }

    /** A counter whose first number is the given one. */
    public Counter(int start) {
        this.value = start;
    }

    /** The current number; the following call returns the number after it. */
    public synchronized int next() {
        return value++;
    }

    /** The number the next call of next() will return. */
    public synchronized int peek() {
        return value;
    }
}
