package portfolio;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out ids that are unique in the session. */
public final class IdGenerator {

    /** The last id given out. */
    public static final AtomicInteger idCounter = new AtomicInteger();
    public static final AtomicInteger ID_COUNTER = idCounter;

    private IdGenerator() {
    }
}
