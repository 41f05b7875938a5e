/*
 * Tests EcQuery, which feeds the answer to a contract query back into a ValidContractCache. Each
 * test first subscribes to the cache. With no connected session that first query fails, so the
 * recorded events are cleared before the EcQuery is driven through onData and onComplete, or
 * onError. A contract already in the session's registry is published in place of the one that
 * arrives.
 */
package app.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The contract query of the valid contract cache: the contract that arrives, or the one the session knows, reaches the subscribers. */
class EcQueryTest {

    /**
     * Built on the shared ClientContext singleton, whose registry outlives each test, so every
     * test uses its own conids.
     */
    private final ValidContractCache cache = new ValidContractCache(ClientContext.getInstance());
    /**
     * CopyOnWriteArrayList allows appends from other threads while the test reads the list.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();

    private final Callback<ContractID, Contract2> subscriber = new Callback<ContractID, Contract2>() {
        @Override public void onValue(ContractID key, Contract2 value) { told.add("value " + value.getSymbol()); }
        @Override public void onError(ContractID key, String error) { told.add("error " + error); }
    };

    private static Contract2 stock(int conid, String symbol) {
        return new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void theArrivedContractIsPublishedToTheSubscribers() {
        ContractID id = new ContractID(61101);
        cache.subscribe(id, subscriber); // not connected: the first query fails
        // Drops the error of that failed first query, so only the EcQuery's outcome is checked.
        told.clear();
        EcQuery query = new EcQuery(cache, id);
        // The subscriber hears the value only after onData is followed by onComplete.
        query.onData(stock(61101, "ARRIVED"));
        query.onComplete();
        assertEquals(List.of("value ARRIVED"), told);
    }

    @Test
    void aContractTheSessionKnowsWinsAndAFailureIsPublishedAsTheError() {
        ContractID id = new ContractID(61102);
        // The registered KNOWN contract is what the subscriber receives, even though ARRIVED comes
        // in.
        ClientContext.getInstance().getContractRegistry().register(stock(61102, "KNOWN"));
        cache.subscribe(id, subscriber);
        told.clear();
        EcQuery query = new EcQuery(cache, id);
        query.onData(stock(61102, "ARRIVED"));
        query.onComplete();
        assertEquals(List.of("value KNOWN"), told);

        ContractID other = new ContractID(61103);
        cache.subscribe(other, subscriber);
        told.clear();
        // onError alone publishes the error text unchanged to the key's subscriber.
        new EcQuery(cache, other).onError("no such contract");
        assertEquals(List.of("error no such contract"), told);
    }
}
