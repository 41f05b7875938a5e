package altatec.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import app.marketdata.MarketDataType;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import jclient.ClientContext;
import jclient.Contract2;
import torlerel.TorleRelType;

/** The volatility job: a VolatilitySubscriber gets its contract's volatility ticks through the session's VolatilityService. */
class VolatilitySubscriberTest {
    private static int conids = 917_000;
    private final List<VolatilitySubscriber> made = new ArrayList<>();
    private final Contract2 c = contract(), other = contract();

    private static Contract2 contract() {
        Contract2 c = new Contract2(++conids, "VOLTEST", null, "SMART", "USD");
        ClientContext.getInstance().getContractRegistry().register(c);
        return c;
    }

    private VolatilitySubscriber subscribed(Contract2 contract, List<Volatility> heard) {
        VolatilitySubscriber s = new VolatilitySubscriber(new ContractID(contract.getConid()), heard::add);
        made.add(s);
        s.subscribe();
        return s;
    }

    /** The contract's volatility tick subscriptions, as its generic tick registry holds them. */
    private static List<Object> feeds(Contract2 c) { return List.copyOf(c.getGenericTicks().getListeners((Object) TorleRelType.VOLATILITY)); }

    /** A tick as the source hands it in: decoded into the contract's state, which tells the subscriptions. */
    private static void tick(Contract2 c, double value) {
        TorleRelType.VOLATILITY.decodeMessage(1, null, Double.toString(value).getBytes(),
                c.getInstrumentState(), c.getConid(), MarketDataType.TOP, null);
    }

    private static Volatility vol(double v) { return Volatility.ofVolatilityPerTradingDay(v); }

    @AfterEach
    void tearDown() { made.forEach(VolatilitySubscriber::destroy); }

    @Test
    void validTicksOfItsContractReachTheConsumer() {
        List<Volatility> heard = new ArrayList<>(), heardOther = new ArrayList<>();
        subscribed(c, heard);
        subscribed(other, heardOther);
        tick(c, 0.3);
        tick(other, 0.5);
        for (double invalid : new double[] {0.0, -0.2}) tick(c, invalid);
        tick(c, 0.3); // the same value again is not passed on twice
        tick(c, 0.35);
        assertEquals(List.of(vol(0.3), vol(0.35)), heard);
        assertEquals(List.of(vol(0.5)), heardOther);
    }

    @Test
    void lateSubscriberGetsTheLastValueAtOnce() {
        List<Volatility> late = new ArrayList<>();
        subscribed(c, new ArrayList<>());
        tick(c, 0.42);
        subscribed(c, late);
        assertEquals(List.of(vol(0.42)), late);
        assertEquals(1, feeds(c).size(), "one tick subscription per contract, shared by its listeners");
    }

    @Test
    void nothingArrivesAfterDestroyOrDesubscribe() {
        List<Volatility> gone = new ArrayList<>(), staying = new ArrayList<>();
        VolatilitySubscriber destroyed = subscribed(c, gone), left = subscribed(c, staying);
        destroyed.destroy();
        destroyed.destroy(); // a second call does nothing
        tick(c, 0.25);
        assertEquals(List.of(), gone);
        assertEquals(List.of(vol(0.25)), staying);
        left.desubscribe();
        assertTrue(feeds(c).isEmpty(), "the tick subscription ends with its last listener");
        tick(c, 0.27); // a late tick of the ended subscription
        assertEquals(List.of(vol(0.25)), staying);
    }
}
