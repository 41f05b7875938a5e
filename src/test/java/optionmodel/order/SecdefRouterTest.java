package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.SecurityType;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

/** The CFD lookup of a hedge order: the CFD the server names is kept under the order's key and listed after the stock. */
class SecdefRouterTest {

    private static final String KEY = "hedge-1";

    private final OrderContext context = new OrderContext();
    private final ContractInfo stock = new ContractInfo(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
    private final List<List<ContractInfo>> listed = new ArrayList<>();

    private static DerivativeCacheEntry cfd(int conid) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.CONID, String.valueOf(conid));
        e.setField(DerivativeCacheEntry.SYMBOL, "IBM");
        e.setField(DerivativeCacheEntry.SEC_TYPE, "CFD");
        e.setField(DerivativeCacheEntry.EXCHANGE, "SMART");
        e.setField(DerivativeCacheEntry.CURRENCY, "USD");
        return e;
    }

    /** Answers the CFD lookup, as the stock lookup of a hedge starts it, with the given definitions. */
    private void answer(DerivativeCacheEntry... results) {
        context.setContract(SecurityType.STK, KEY, stock);
        OrderBatch batch = new OrderBatch();
        for (DerivativeCacheEntry e : results) {
            batch.add(e);
        }
        OrderContext.buildRequest(context, List.of(stock), KEY, new OrderListener() {
            @Override public void onResults(List<ContractInfo> results) { listed.add(new ArrayList<>(results)); }
            @Override public void onError(String errorMsg) { }
        }).process(new SecdefResponse("r1", "IBM", null, batch));
    }

    @Test
    void aSingleCfdIsKeptUnderTheOrderKeyAndListedAfterTheStock() {
        answer(cfd(990011));
        ContractInfo kept = context.getContract(SecurityType.CFD, KEY);
        assertEquals(990011, kept.getContract().getConid());
        assertEquals(List.of(List.of(stock, kept)), listed);
    }

    @Test
    void anAnswerWithoutExactlyOneCfdRecordsNoneAndListsTheStockAlone() {
        answer();
        assertSame(ContractInfo.NONE, context.getContract(SecurityType.CFD, KEY));
        assertTrue(context.isResolved(SecurityType.CFD, KEY), "the lookup is not run again");
        answer(cfd(990011), cfd(990012));
        assertSame(ContractInfo.NONE, context.getContract(SecurityType.CFD, KEY));
        assertEquals(List.of(List.of(stock), List.of(stock)), listed);
    }
}
