/*
 * Checks that a wildcard curve publication on the channel service reaches a mode switcher. Only
 * the default channel counts, and only a curve for the switcher's own contract. Curve keys are
 * proxies that supply only a contract id. The case clears the events from construction and then
 * publishes on the shared service. It drains the event thread after each step before comparing the
 * recorded events.
 */
package ia.altatec.mode;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.service.VolCurveChannelService;
import jclient.Contract2;
import jfix.ColumnFilter;
import veldaren.wintab.ContractSource;
import veldaren.wintab.EdtTask;
import veldaren.wintab.WintabEventListener;

/** Mode updates of the channel service: a wildcard curve entry on the default channel sets the contract's mode. */
class ChannelModeListenerTest implements EdtTask {

    /**
     * The service is a shared singleton, so publications here can reach switchers left by other
     * cases unless they are destroyed.
     */
    private static final VolCurveChannelService SERVICE = VolCurveChannelService.getInstance();
    /**
     * Conids start at 7_800_000, apart from the other mode test's range, and grow with each use.
     */
    private static final AtomicInteger CONIDS = new AtomicInteger(7_800_000);

    private final List<String> events = new ArrayList<>();

    /**
     * Reports inactive; the expected events show that no setActive call follows the mode change.
     */
    @Override public boolean isActive() { return false; }
    @Override public void setActive(boolean active) { events.add("active=" + active); }

    /**
     * One task on the event thread drains work queued earlier, such as updates handed over from
     * the service.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> Thread.yield());
    }

    /**
     * The proxy answers getContractId with the given conid, uses identity for hashing and
     * equality, and names itself after the conid.
     */
    private static VolCurveKey curveOf(int conid) {
        InvocationHandler h = (p, m, a) -> switch (m.getName()) {
            case "getContractId" -> new ContractID(conid);
            case "hashCode" -> System.identityHashCode(p);
            case "equals" -> p == a[0];
            case "toString" -> "curve of " + conid;
            // Default interface methods run their own code through invokeDefault; any other method
            // returns null.
            default -> m.isDefault() ? InvocationHandler.invokeDefault(p, m, a) : null;
        };
        return (VolCurveKey) Proxy.newProxyInstance(VolCurveKey.class.getClassLoader(), new Class<?>[] {VolCurveKey.class}, h);
    }

    @Test
    void wildcardOnTheDefaultChannelSwitchesTheModeAndOnOtherChannelsNot() throws Exception {
        Contract2 contract = new Contract2(CONIDS.incrementAndGet(), "SPX", ColumnFilter.OPT, "CBOE", "USD");
        Contract2 other = new Contract2(CONIDS.incrementAndGet(), "SPX", ColumnFilter.OPT, "CBOE", "USD");
        // The source records when the switcher adds or removes its listener.
        ContractSource source = new ContractSource() {
            @Override public Contract2 getContract() { return contract; }
            @Override public void addListener(WintabEventListener l) { events.add("+listener"); }
            @Override public void removeListener(WintabEventListener l) { events.remove("+listener"); }
        };
        // Each mode change event is recorded as its mode's name.
        ModeSwitcher s = new ModeSwitcher(source, this, e -> events.add(String.valueOf(((ModeChangeEvent) e).getData())));
        flush();
        // Drops the listener registration and the initial mode event so that only the publications
        // below are counted.
        events.clear();
        // One publication is on the manual channel for the right contract, the other on the
        // default channel for another contract; neither may change the mode.
        SERVICE.publishWildCardMode(curveOf(contract.getConid()), Channel.MANUAL, Mode.Backend);
        SERVICE.publishWildCardMode(curveOf(other.getConid()), Channel.DEFAULT, Mode.Backend);
        flush();
        assertEquals(List.of(), events, "another channel or another contract's curve");
        // Default channel and own contract: the mode switches and "Backend" is announced.
        SERVICE.publishWildCardMode(curveOf(contract.getConid()), Channel.DEFAULT, Mode.Backend);
        flush();
        assertEquals(List.of("Backend"), events);
        // Destroying removes the switcher from the shared service.
        s.destroy();
    }
}
