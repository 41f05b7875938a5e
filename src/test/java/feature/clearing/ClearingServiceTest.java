package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** Clearing rules asked of the server once and kept for the rows that ask later. */
class ClearingServiceTest {

    @Test
    void aRowAnsweredFromTheKeptRulesIsFlushedAsOneAnsweredByTheServer() {
        ClearingService service = new ClearingService();
        AtomicInteger flushed = new AtomicInteger();
        service.request(0, "CS-1", ColumnFilter.STOCKS, CallbackHandler.of(flushed::incrementAndGet));
        service.request(0, "CS-1", ColumnFilter.STOCKS, CallbackHandler.of(flushed::incrementAndGet));
        assertEquals(2, flushed.get());
    }
}
