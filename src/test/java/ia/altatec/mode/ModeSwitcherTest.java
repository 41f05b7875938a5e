/*
 * Follows a contract's volatility mode through a mode switcher. A request makes a mode pending,
 * the switcher publishes it, the channel service confirms it, and the change is then announced.
 * Each switcher listens on its contract source and starts with an initial event for the default
 * mode, marked "*". Announced modes go to events, and the task's setActive calls go to refresh.
 * Event-thread flushes order these steps.
 */
package ia.altatec.mode;

import static org.junit.jupiter.api.Assertions.*;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.service.VolCurveChannelService;
import jclient.Contract2;
import jfix.ColumnFilter;
import veldaren.wintab.ContractSource;
import veldaren.wintab.EdtTask;
import veldaren.wintab.WintabEventListener;

/** Volatility computing mode of a contract: requested, published, confirmed by the channel service, announced. */
class ModeSwitcherTest implements EdtTask {

    private static final VolCurveChannelService SERVICE = VolCurveChannelService.getInstance();
    /**
     * Conids start at 7_700_000 and grow with each use, so every case gets fresh contracts on the
     * shared service.
     */
    private static final AtomicInteger CONIDS = new AtomicInteger(7_700_000);

    private final List<String> events = new ArrayList<>();
    private final List<Boolean> refresh = new ArrayList<>();

    /**
     * Reports active, so a confirmed mode change stops and restarts the task, which refresh
     * records.
     */
    @Override public boolean isActive() { return true; }
    @Override public void setActive(boolean active) { refresh.add(active); }

    private ModeSwitcher switcher(Contract2 contract) throws Exception {
        ContractSource source = new ContractSource() {
            @Override public Contract2 getContract() { return contract; }
            @Override public void addListener(WintabEventListener l) { events.add("+listener"); }
            @Override public void removeListener(WintabEventListener l) { events.remove("+listener"); }
        };
        // Events are recorded as the mode name followed by "*" when the event is the initial one.
        ModeSwitcher s = new ModeSwitcher(source, this, e -> events.add(((ModeChangeEvent) e).getData() + (((ModeChangeEvent) e).isInitial() ? "*" : "")));
        // The flush lets the initial event arrive before the switcher is returned.
        flush();
        return s;
    }

    private static void flush() throws Exception { SwingUtilities.invokeAndWait(() -> { }); }
    private static Contract2 option() { return new Contract2(CONIDS.incrementAndGet(), "SPX", ColumnFilter.OPT, "CBOE", "USD"); }

    @Test
    void requestedModeIsPendingUntilTheServiceConfirmsIt() throws Exception {
        ModeSwitcher s = switcher(option());
        assertEquals(List.of("+listener", "Frontend*"), events, "listens for requests, starts in the default mode");
        List<Object> pending = new ArrayList<>();
        // The request and the queries run in one event-thread task, so the service's confirmation
        // cannot run in between.
        SwingUtilities.invokeAndWait(() -> {
            s.onEvent(new ModeRequest(Mode.Backend));
            pending.addAll(List.of(s.isInMode(Mode.Backend), s.isInMode(Mode.Frontend), s.getMode()));
        });
        // isInMode already answers for the pending Backend mode, while getMode still reports the
        // confirmed Frontend.
        assertEquals(List.of(true, false, Mode.Frontend), pending, "pending, not confirmed yet");
        flush();
        assertEquals(List.of("+listener", "Frontend*", "Backend"), events);
        // The task is stopped (false) and then started again (true) for the confirmed mode.
        assertEquals(List.of(false, true), refresh, "active task restarted for the new mode");
    }

    @Test
    void otherChannelsOtherContractsAndRepeatsChangeNothing() throws Exception {
        Contract2 contract = option();
        ModeSwitcher s = switcher(contract);
        ContractID id = new ContractID(contract.getConid());
        // A manual-channel publication, one for a conid 500_000 away, and a repeat request for the
        // current Frontend mode all leave the events and refresh unchanged.
        SERVICE.publishChannelMode(id, Channel.MANUAL, Mode.Backend);
        SERVICE.publishChannelMode(new ContractID(contract.getConid() + 500_000), Channel.DEFAULT, Mode.Backend);
        s.onEvent(new ModeRequest(Mode.Frontend));
        flush();
        assertEquals(List.of("+listener", "Frontend*"), events);
        assertEquals(List.of(), refresh);
        // Destroying removes the source listener, which drops "+listener" from the events.
        s.destroy();
        SERVICE.publishChannelMode(id, Channel.DEFAULT, Mode.Backend);
        flush();
        assertEquals(List.of("Frontend*"), events, "no longer listening, no updates after destroy");
    }

    @Test
    void linkedContractFollowsTheModeOfItsUnderlying() throws Exception {
        // The underlying has its own conid, and the LINKED flag makes the option follow the
        // underlying's mode.
        int underlyingId = CONIDS.incrementAndGet();
        Contract2 contract = new Contract2(CONIDS.incrementAndGet(), "ES", ColumnFilter.FOP, "CME", "USD");
        contract.setUnderlying(new Contract2(underlyingId, "ES", ColumnFilter.FUT, "CME", "USD"));
        contract.setFlag(Contract2.Flag.LINKED, true);
        ModeSwitcher s = switcher(contract);
        s.onEvent(new ModeRequest(Mode.Backend));
        flush();
        // Publishing Frontend for the underlying moves the linked contract back from Backend to
        // Frontend.
        SERVICE.publishMode(ContractID.create(underlyingId), Mode.Frontend);
        flush();
        assertEquals(List.of("+listener", "Frontend*", "Backend", "Frontend"), events);
    }
}
