package feature.timesales;

import java.util.function.Consumer;

/**
 * A time and sales source that can be moved through time: it loads a window of rows around a
 * time, pages forward and backward, and tells its listeners the rows it shows after each move.
 */
public interface TimeSalesSource {

    /** Loads the given number of rows ending at the time (milliseconds since the epoch). */
    void seek(long time, int size);

    /** Moves one page towards newer rows. */
    void forward();

    /** Moves one page towards older rows. */
    void backward();

    /** Adds a listener told the rows shown after each move. */
    void addListener(Consumer<TimeSalesUpdate> listener);

    /** Stops loading and releases the source's subscriptions. */
    void destroy();
}
