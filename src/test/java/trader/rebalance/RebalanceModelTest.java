/*
 * Exercises several rebalance pieces on their own. RebalanceModel keeps sleeves per account and a
 * proposed-order count, and tells its listeners of each change. RebalanceSelector treats a
 * two-account group as a combo and a one-account group as not. NetLiqMap falls back to
 * NOT_AVAILABLE for unknown accounts, and the manager's view gets a new activity section after
 * closing with its content kept.
 */
package trader.rebalance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import talrenex.ChameleonGroup;
import trader.rebalance.data.NetLiqValue;

/** The open rebalance as its actions see it: sleeves and proposed orders, the selected accounts and their net liquidation. */
class RebalanceModelTest {

    @Test
    void sleevesAndProposedOrdersAreKeptAndAnnounced() {
        RebalanceModel model = new RebalanceModel();
        AtomicInteger told = new AtomicInteger();
        model.addListener(told::incrementAndGet);
        model.setSleeves("U1", List.of("Growth", "Income"));
        model.setOrdersToCreate(3);
        assertTrue(model.hasSleeves());
        assertEquals(List.of("Growth", "Income"), model.getSleeves("U1"));
        assertTrue(model.hasOrdersToCreate());
        // A negative count is stored as 0.
        model.setOrdersToCreate(-2);
        assertEquals(0, model.getOrdersToCreate());
        model.setSleeves("U1", List.of());
        assertFalse(model.hasSleeves());
        model.setSleeves("U2", List.of("Core"));
        model.clear();
        // After clear, an account's sleeves are an empty list, not null.
        assertEquals(List.of(), model.getSleeves("U2"));
        // Six notifications, one per mutating call: the two U1 sleeve sets, the order counts 3 and
        // -2, U2's sleeves, and clear.
        assertEquals(6, told.get());
    }

    @Test
    void aGroupWithSeveralAccountsIsAComboSelection() {
        RebalanceSelector selector = new RebalanceSelector();
        selector.select(new ChameleonGroup("US", "FA", "G1", List.of("U1", "U2"), "group"));
        assertTrue(selector.isCombo());
        assertEquals(List.of("U1", "U2"), selector.getCombo().getLegs());
        selector.select(new ChameleonGroup("US", "FA", "G2", List.of("U3"), "single"));
        assertFalse(selector.isCombo());
        selector.reset();
        assertTrue(selector.getLegs().isEmpty());
    }

    @Test
    void anAccountWithoutAReportedValueIsNotAvailable() {
        NetLiqMap map = new NetLiqMap(null);
        NetLiqValue value = new NetLiqValue(125000, "USD");
        map.putNetLiq("U1", value);
        // A null account name is ignored, so only U1 is listed below.
        map.putNetLiq(null, value);
        assertSame(value, map.getNetLiq("U1"));
        assertSame(NetLiqValue.NOT_AVAILABLE, map.getNetLiq("U2"));
        assertFalse(map.getNetLiq("U2").isAvailable());
        // copyOf lets the names be compared to a List whatever collection type they come back in.
        assertEquals(List.of("U1"), List.copyOf(map.getAccountNames()));
    }

    @Test
    void aWindowClosedWithItsContentKeptGetsANewActivitySection() {
        holdingsExpiriesKey view = new RebalanceManager(null).getView();
        trader.common.activity.ActivityManager first = view.getActivity();
        // Closing with true keeps the content, and the activity returned afterwards is a different
        // instance.
        view.destroyWindow(true);
        assertNotSame(first, view.getActivity());
    }
}
