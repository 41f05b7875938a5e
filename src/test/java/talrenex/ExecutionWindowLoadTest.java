/*
 * Registers a contract with conid 93200021 in the shared contract registry and gives a trade its
 * own Contract2 with the same values, so the trade's details report that they need loading. The
 * trade is then passed, in a one-item PortfolioRow, to ExecutionWindow.collectFutures. On return
 * the future is already complete, the queue holds the trade exactly once, and the trade carries
 * the registered instance instead of its own copy.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;

/** A child row's trade whose contract needs loading is selected once, carrying the loaded contract. */
class ExecutionWindowLoadTest {

    @Test
    void aLoadedTradeIsQueuedOnceWithItsContract() {
        Contract2 contract = new Contract2(93200021, "QZL", null, "SMART", "USD");
        ClientContext.getInstance().getContractRegistry().register(contract);
        DataRow trade = new DataRow();
        trade.setAccount(new AccountSpec("U1", "Growth"));
        trade.setConId(93200021);
        trade.setExchange("SMART");
        trade.setContract(new Contract2(93200021, "QZL", null, "SMART", "USD"));
        assertTrue(trade.getDetails().needsLoading());

        Queue<DataRow> queue = new ConcurrentLinkedQueue<>();
        CompletableFuture<Void> done = ExecutionWindow.collectFutures(new PortfolioRow(null, trade, null, false), queue);

        assertTrue(done.isDone());
        assertEquals(List.of(trade), List.copyOf(queue));
        assertSame(contract, trade.getContract());
    }
}
