package app.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** Mark prices the risk views wait on: read from the contract's book, kept current as the book trades, and the contract's dependency on them. */
class MarkPriceCacheTest {

    private static int conid = 77100;

    private static Contract2 registered(ColumnFilter type) {
        Contract2 c = new Contract2(conid++, "MK", type, "SMART", "USD");
        ClientContext.getInstance().contracts().register(c);
        return c;
    }

    /** A trade in the book, told to the book's listeners as the server's update is. */
    private static void trade(Contract2 c, double last) {
        InstrumentState state = c.getMarketBook().getState(KeepAlivePreference.AS_IS);
        state.update(TopView.REGULAR, TickSnapshot.NONE.withLast(last, 100));
        c.getMarketBook().fireEvent(state);
    }

    /** Records what a subscriber is told. */
    private static final class Told implements Callback<ContractID, Object> {
        final List<String> events = new CopyOnWriteArrayList<>();
        @Override public void onValue(ContractID key, Object value) { events.add("value " + (value instanceof Double ? value : "ready")); }
        @Override public void onError(ContractID key, String error) { events.add("error " + error); }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Callback<ContractID, Double> asMark(Told told) {
        return (Callback) told;
    }

    @Test
    void markFollowsTheBookUntilTheLastSubscriberLeaves() {
        MarkPriceCache2 marks = new MarkPriceCache2();
        Contract2 priced = registered(ColumnFilter.STOCK);
        trade(priced, 25.5);
        Told first = new Told();
        marks.subscribe(new ContractID(priced.getConid()), asMark(first));
        assertEquals(List.of("value 25.5"), first.events, "a price in the book is told at once");

        Contract2 unpriced = registered(ColumnFilter.STOCK);
        ContractID id = new ContractID(unpriced.getConid());
        Told waiting = new Told();
        marks.subscribe(id, asMark(waiting));
        assertTrue(waiting.events.isEmpty());
        trade(unpriced, 10.25);
        trade(unpriced, Double.MAX_VALUE);
        assertEquals(List.of("value 10.25"), waiting.events, "no price is not a mark");

        marks.unsubscribe(id, asMark(waiting));
        trade(unpriced, 11);
        assertEquals(1, waiting.events.size());

        Told unknown = new Told();
        marks.subscribe(new ContractID(conid++), asMark(unknown));
        assertEquals(List.of("error EC not ready"), unknown.events);
    }

    @Test
    void contractIsReadyOnceItsMarkArrivesEvenWithoutATheoreticalChain() {
        MarkPriceCache cache = new MarkPriceCache(new TpsChainCache(null, new ValidContractCache(ClientContext.getInstance())));
        Contract2 stock = registered(ColumnFilter.STOCK);
        Told told = new Told();
        cache.subscribe(new ContractID(stock.getConid()), asDependable(told));
        assertTrue(told.events.isEmpty(), "the chain failed, the mark is still awaited");
        trade(stock, 42);
        assertEquals(List.of("value ready"), told.events);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Callback<ContractID, Dependable> asDependable(Told told) {
        return (Callback) told;
    }
}
