package feature.analystaction.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import feature.analystaction.data.xml.AnalystActionItem;
import jclient.Contract2;
import jfix.ColumnFilter;

/** Analyst actions: returned contract details copied onto every action waiting for that conid, then the completion callback. */
class ContractDetailsCallbackTest {
    private static AnalystActionItem item(int conid) { return new AnalystActionItem("id" + conid, "IBM", "h", null, conid); }

    @Test
    void detailsFillEveryWaitingItemOnceThenComplete() throws Exception {
        AnalystActionItem a = item(7), b = item(7), other = item(9);
        Map<Integer, List<AnalystActionItem>> pending = new HashMap<>();
        pending.put(7, List.of(a, b));
        pending.put(9, List.of(other));
        AtomicInteger completed = new AtomicInteger();
        ContractDetailsCallback callback = new ContractDetailsCallback(null, pending, completed::incrementAndGet);
        Contract2 ibm = new Contract2(7, "IBM", ColumnFilter.STOCK, "NYSE", "USD");
        Contract2 repeat = new Contract2(7, "IBM", ColumnFilter.STOCK, "ARCA", "USD");
        callback.onContractDetails(new Contract2[] {ibm, repeat, new Contract2(5, "X", ColumnFilter.STOCK, "NYSE", "USD")});
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(ibm, a.getContract());
        assertSame(ibm, b.getContract(), "a repeated conid is not applied again");
        assertNull(other.getContract());
        assertEquals(List.of(9), List.copyOf(pending.keySet()));
        assertEquals(1, completed.get());
    }
}
