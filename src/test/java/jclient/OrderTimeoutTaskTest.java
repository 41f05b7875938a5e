package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jfix.RequestBase;
import jsecdef.RequestError;

class OrderTimeoutTaskTest {

    @Test
    void timedOutRequestTellsItsListenerAndFailsWithTimeout() throws Exception {
        ClientContext context = new ClientContext(null);
        CompletableFuture<RequestBase> told = new CompletableFuture<>();
        CompletableFuture<RequestError> failed = new CompletableFuture<>();
        RequestBase request = new RequestBase();
        context.listeners().add(request.getListenerKey(), told::complete);

        OrderTimeoutTask watcher = new OrderTimeoutTask(new SymbolUtils(context), 50) {
            @Override
            public void onFailed(Object r, RequestError error) {
                super.onFailed(r, error);
                failed.complete(error);
            }
        };
        watcher.watch(request);

        assertSame(request, told.get(5, TimeUnit.SECONDS));
        RequestError error = failed.get(5, TimeUnit.SECONDS);
        assertTrue(error.getMessage().startsWith("Timeout"), error.getMessage());
        assertTrue(error.getMessage().contains("ID:" + request.getRequestId()), error.getMessage());
        assertEquals(false, watcher.isWaiting(request));
    }
}
