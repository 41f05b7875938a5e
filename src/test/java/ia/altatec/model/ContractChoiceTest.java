/*
 * Tests which contracts Constraints accepts, how createQuoteElement wraps an accepted or a
 * rejected contract, and how a ContinuousContractModel swaps a continuous future for a dated one
 * registered in ClientContext. Each model is a dynamic proxy over the interface. Its default
 * methods run their real code, calls to switchContract are recorded in the shared switched list,
 * and getContract returns the base contract given to model. Assertions then read that list after
 * the call under test.
 */
package ia.altatec.model;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.configuration.data.ArQuoteElements;

/** Volatility lab contract choice: which contracts it takes, and how a continuous future is swapped for a dated one. */
class ContractChoiceTest {

    /**
     * Each argument passed to switchContract, in call order, for every proxy made by this test
     * instance.
     */
    private final List<Object> switched = new ArrayList<>();

    /** The model's own default methods run; switchContract is recorded, getContract gives the base. */
    private ContinuousContractModel model(Contract2 base) {
        // Default methods go through invokeDefault so the interface's own logic is what runs.
        // Every other call returns null, except getContract, which returns base, so the defaults
        // see base as the model's contract.
        InvocationHandler h = (proxy, m, args) -> {
            if (m.isDefault()) return InvocationHandler.invokeDefault(proxy, m, args);
            if (m.getName().equals("switchContract")) switched.add(args[0]);
            return m.getName().equals("getContract") ? base : null;
        };
        return (ContinuousContractModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ContinuousContractModel.class }, h);
    }

    @Test
    void takesStocksEtfsAndIndexesButNotOptionsOrEmpty() {
        assertTrue(Constraints.accept(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        assertTrue(Constraints.accept(new Contract2(416904, "SPX", ColumnFilter.IND, "CBOE", "USD")));
        // Same symbol and exchange as the accepted stock, but the OPT type alone makes it
        // rejected.
        assertFalse(Constraints.accept(new Contract2(9, "IBM", ColumnFilter.OPT, "SMART", "USD")));
        assertFalse(Constraints.accept(Contract2.EMPTY));
    }

    @Test
    void quoteElementKeepsAnAcceptedContractAndBlanksARejectedOne() {
        ArQuoteElements ok = Constraints.createQuoteElement(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        ArQuoteElements blank = Constraints.createQuoteElement(new Contract2(9, "IBM", ColumnFilter.OPT, "SMART", "USD"));
        // The four values go into one list so one assertion reports them all: the rejected
        // contract still yields a one-entry element, and that entry is empty.
        assertEquals(List.of(1, 8314, 1, true), List.of(ok.size(), ok.get(0).getContractId(), blank.size(), blank.get(0).isEmpty()));
    }

    @Test
    void continuousFutureSwitchesToTheDatedContractFoundForItsSymbol() {
        // The dated future gets a far expiry and is registered so the continuous lookup by symbol
        // has a match. The continuous one has conid 0 and the same symbol.
        Contract2 dated = new Contract2(495512557, "ZQCONT", ColumnFilter.FUT, "CBOT", "USD");
        dated.setExpiry("20991229");
        ClientContext.get().contracts().register(dated);
        Contract2 continuous = new Contract2(0, "ZQCONT", ColumnFilter.FUT, "CBOT", "USD");
        assertTrue(continuous.isContinuous());
        model(continuous).resolveContinuous(continuous);
        // Exactly one switch is expected, and it goes to the registered dated contract.
        assertEquals(List.of(dated), switched);
    }

    @Test
    void contractNeedingNoDetailsIsVisitedAtOnce() {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        List<Contract2> visited = new ArrayList<>();
        // A stock with a conid needs no details request, so the visitor runs before visitContract
        // returns.
        model(stock).visitContract(visited::add);
        assertEquals(List.of(stock), visited);
        // onError must not call the visitor, so the count stays at the one visit above.
        new ContinuousResolveTask(model(stock), c -> visited.add((Contract2) c), stock).onError("down");
        assertEquals(1, visited.size(), "a failed details request visits nothing");
    }
}
