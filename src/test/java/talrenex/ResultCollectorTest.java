package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jconnection.Connection;

/** The executions picker loading a trade's contract: the trade carries the loaded contract and the wait ends, also when the lookup fails. */
class ResultCollectorTest {

    private static DataRow trade(int conid) {
        DataRow trade = new DataRow();
        trade.setConId(conid);
        trade.setExchange("SMART");
        return trade;
    }

    @Test
    void aTradeWithAKnownContractIsQueuedWithItAndTheWaitEnds() {
        Contract2 contract = new Contract2(93200001, "QZT", null, "SMART", "USD");
        ClientContext.getInstance().getContractRegistry().register(contract);
        Queue<DataRow> queue = new ConcurrentLinkedQueue<>();
        DataRow trade = trade(93200001);

        CompletableFuture<Void> done = ExecutionWindow.executeTrade(trade, queue);
        assertTrue(done.isDone() && !done.isCompletedExceptionally());
        assertTrue(queue.isEmpty(), "the trade was queued by the caller; the request adds no second copy");
        assertSame(contract, trade.getContract());
    }

    @Test
    void aFailedLookupQueuesNothingButStillEndsTheWait() {
        ClientContext context = ClientContext.getInstance();
        Connection before = ClientContext.getConnection();
        context.setConnection(new Connection("localhost", 1));
        try {
            Queue<DataRow> queue = new ConcurrentLinkedQueue<>();
            CompletableFuture<Void> done = ExecutionWindow.executeTrade(trade(93200002), queue);
            assertTrue(done.isDone() && !done.isCompletedExceptionally(), "the picker does not wait for ever");
            assertTrue(queue.isEmpty());
        } finally {
            context.setConnection(before);
        }
    }
}
