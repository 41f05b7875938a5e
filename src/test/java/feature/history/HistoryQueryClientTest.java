package feature.history;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** A history query client and the registry that routes the answers to its requests. */
class HistoryQueryClientTest {

    @Test
    void answersStillReachTheFirstClientAfterASecondIsCreated() {
        HistoryQueryClient first = new HistoryQueryClient(null);
        HistoryQueryClient second = new HistoryQueryClient(null);
        assertSame(first, ClientContext.getInstance().getDataClientRegistry().get(first.getClientId()));
        assertSame(second, ClientContext.getInstance().getDataClientRegistry().get(second.getClientId()));
    }
}
