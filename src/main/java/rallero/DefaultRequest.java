package rallero;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain request that only waits for the shared data (such as the scanner parameters) to arrive.
 */
public class DefaultRequest implements MarketDataRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String requestId = "default:" + NEXT_ID.incrementAndGet();

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return requestId;
    }
}
