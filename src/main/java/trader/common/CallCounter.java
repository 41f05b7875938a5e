package trader.common;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A count that several threads may add to, e.g. of the observers left on a contract.
 */
public final class CallCounter {

    private final AtomicInteger count = new AtomicInteger();

    /** Adds one. */
    public void increment() {
        count.incrementAndGet();
    }

    /** Adds the amount. */
    public void add(int amount) {
        count.addAndGet(amount);
    }

    public int getCount() {
        return count.get();
    }

    @Override
    public String toString() {
        return Integer.toString(count.get());
    }
}
