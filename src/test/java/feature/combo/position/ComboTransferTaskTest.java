/*
 * Checks how a combo position manager handles transfer messages and flips. A transfer naming a
 * trades-view position's bucket is recorded once per exec id, while subscribers hear every
 * message. A flip switches the position's bucket, and an event fires only while the manager is
 * active. Helpers build a two-leg key from a shared conid counter, a FIX-style transfer naming the
 * position's bucket, and an activated manager that holds the position and feeds its event bus into
 * a list. Recorded transfers live in the global client context keyed by combo key. Tests run an
 * empty invokeAndWait so that work queued on the event dispatch thread has run before the checks.
 */
package feature.combo.position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.ComboContract;
import jclient.Contract2;
import jalrorio.ComboDefinition;
import jcolumn.portfolio.PositionView;
import jfix.ColumnFilter;
import jfix.ComboKey;
import jfix.FixMessageBase;
import jfix.PositionBucket;
import jfix.ProxyMessage;
import org.junit.jupiter.api.Test;
import talrenex.ComboTransferMessage;

/** Combo transfers and flips handed to the combo position manager. */
class ComboTransferTaskTest {

    /**
     * Shared by every test; each key() call takes two fresh conids, so no two positions share a
     * key and transfers kept in the global context never mix between tests.
     */
    private static int next = 9100;

    /**
     * Builds a two-leg key with ratios 1.0 and -1.0. For example, the first call gives conids 9100
     * and 9101 and the next gives 9102 and 9103; the LinkedHashMap keeps the legs in insertion
     * order.
     */
    private static ComboKey key() {
        Map<Integer, Double> ratios = new LinkedHashMap<>();
        ratios.put(next++, 1.0);
        ratios.put(next++, -1.0);
        return new ComboKey(ratios);
    }

    private static ComboTransferMessage transfer(String execId, ComboPosition pos) {
        // Fields are joined with the FIX separator: standard tags give account U1, the exec id,
        // quantity 2 and side 1, and tag 8020 carries the position's bucket name, which the
        // manager matches against its positions.
        char s = FixMessageBase.SEPARATOR_CHAR;
        return new ComboTransferMessage(new ProxyMessage("1=U1" + s + "17=" + execId + s + "8020=" + pos.getBucketName()
                + s + "38=2" + s + "54=1" + s + "6566=0"));
    }

    /** The loaded combo contract of the position, its legs as the position's key. */
    private static ComboContract comboContract(ComboPosition pos) {
        // The combo contract's own legs come from the position's key, so the loaded definition
        // agrees with the position.
        ComboContract ec = new ComboContract(28812380, "SPY", ColumnFilter.COMBO, "SMART", "USD");
        ComboDefinition legs = new ComboDefinition();
        // Adds one option leg per conid of the key, with that conid's ratio.
        for (int conid : pos.getKey().getConids()) {
            legs.addLeg(pos.getKey().getRatio(conid), new Contract2(conid, "SPY", ColumnFilter.OPTION, "SMART", "USD"));
        }
        ec.setComboDefinition(legs);
        return ec;
    }

    private static ComboPositionManager manager(PositionView view, List<Object> events, ComboPosition pos) {
        // The manager is activated before subscribing; the flip test shows that an inactive
        // manager fires no events.
        ComboPositionManager m = new ComboPositionManager(ClientContext.getInstance(), null, view);
        m.activate();
        m.getEventBus().subscribe(events::add);
        // The position is added under its combo key, so a transfer naming its bucket can reach it.
        m.addPosition(pos.getComboKey(), pos);
        return m;
    }

    private static List<ComboTransferMessage> recorded(ComboPosition pos) {
        // Reads from the global client context rather than the manager, so records outlive the
        // manager; fresh keys keep them apart.
        return ClientContext.getInstance().getTransfers().getTransfers(pos.getComboKey());
    }

    @Test
    void aTransferInTheTradesViewIsRecordedOnceForItsPositionAndToldToSubscribers() throws Exception {
        ComboPosition pos = new ComboPosition(PositionView.TRADES, key(), new AccountSpec("U1"));
        // Loads the combo contract first, so this case covers a position whose contract is already
        // known.
        pos.refreshEc(comboContract(pos), null);
        assertNotNull(pos.getEc(), "the combo contract is loaded");
        List<Object> events = new ArrayList<>();
        ComboPositionManager m = manager(PositionView.TRADES, events, pos);
        ComboTransferMessage t = transfer("E1", pos);
        m.onComboTransfer(t);
        // A second message object with the same exec id "E1": the record list stays just [t], but
        // subscribers still get both messages, so duplicates are dropped only when recording.
        m.onComboTransfer(transfer("E1", pos));
        // Runs any queued event-dispatch work before counting events.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(t), recorded(pos));
        assertEquals(2, events.size());
        assertSame(t, events.get(0));
    }

    @Test
    void beforeItsContractLoadsATransferIsRecordedAtOnceUnlessOutsideTradesWithLegsOrInAnotherBucket() {
        // No contract is loaded for this position, yet the transfer is recorded at once.
        ComboPosition loading = new ComboPosition(PositionView.TRADES, key(), new AccountSpec("U1"));
        ComboTransferMessage early = transfer("E5", loading);
        manager(PositionView.TRADES, new ArrayList<>(), loading).onComboTransfer(early);
        assertEquals(List.of(early), recorded(loading));

        // A position outside the trades view records nothing, but its one event is still posted.
        ComboPosition other = new ComboPosition(PositionView.NONE, key(), new AccountSpec("U1"));
        List<Object> events = new ArrayList<>();
        manager(PositionView.NONE, events, other).onComboTransfer(transfer("E2", other));
        assertTrue(recorded(other).isEmpty(), "other view");
        assertEquals(1, events.size(), "subscribers are told even when skipped");

        ComboPosition legged = new ComboPosition(PositionView.TRADES, key(), new AccountSpec("U1"));
        // next - 1 is the last conid taken, the key's -1.0 leg, added again as a leg with ratio
        // 1.0; a position with legs records nothing.
        legged.addLeg(next - 1, 1.0);
        manager(PositionView.TRADES, new ArrayList<>(), legged).onComboTransfer(transfer("E3", legged));
        assertTrue(recorded(legged).isEmpty(), "a combo with legs");

        ComboPosition held = new ComboPosition(PositionView.TRADES, key(), new AccountSpec("U1"));
        List<Object> none = new ArrayList<>();
        ComboPositionManager m = manager(PositionView.TRADES, none, held);
        // The transfer names the bucket of a position this manager does not hold, so not even an
        // event is posted, unlike the skipped other-view case.
        m.onComboTransfer(transfer("E4", other));
        assertTrue(none.isEmpty(), "no position holds the bucket");
    }

    @Test
    void aFlipSwitchesTheBucketAndFiresAChangeOnlyWhileActive() throws Exception {
        ComboPosition pos = new ComboPosition(PositionView.TRADES, key(), new AccountSpec("U1"));
        List<Object> events = new ArrayList<>();
        ComboPositionManager m = manager(PositionView.TRADES, events, pos);
        ComboKey flipped = key();
        // Flips to a new bucket built from a fresh key; the position's current bucket becomes that
        // key and one PositionChangeEvent carries the position.
        m.onComboFlip(pos, new PositionBucket("F", flipped));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(flipped, pos.getCurrentBucket());
        assertEquals(1, events.size());
        PositionChangeEvent e = assertInstanceOf(PositionChangeEvent.class, events.get(0));
        assertSame(pos, e.getPosition());

        // After deactivation the flip still switches the bucket, but the event count stays at one.
        m.deactivate();
        ComboKey back = key();
        m.onComboFlip(pos, new PositionBucket("B", back));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(back, pos.getCurrentBucket(), "the bucket switches while inactive");
        assertEquals(1, events.size(), "no event while inactive");
    }
}
