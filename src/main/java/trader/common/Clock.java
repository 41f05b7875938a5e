package trader.common;

/**
 * The time source of time-stamped data, so tests and replays can supply their own time.
 */
@FunctionalInterface
public interface Clock {

    /** The wall clock of the machine. */
    Clock SYSTEM = System::currentTimeMillis;

    /** The current time, in milliseconds since the epoch. */
    long now();
}
