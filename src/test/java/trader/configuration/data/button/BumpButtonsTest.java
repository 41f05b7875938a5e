/*
 * Checks the price-bump button manager: the nine default buttons and their order, lookup by action
 * class, which calls notify observers, and a recursive transmit setting that marks the buttons of
 * a root and its child with a single notice. Each test builds a fresh manager, so no state passes
 * between tests. Observers are lambdas that count calls to their update callback.
 */
package trader.configuration.data.button;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import pelbetec.CancelAction;
import pelbetec.CancelPageOrdersAction;
import pelbetec.ChangeOrderToMarketAction;
import pelbetec.ModifyPriceAction;
import pelbetec.ModifyPriceParams;
import pelbetec.ModifyPriceType;

/** The default price-bump button set of the order ticket, and the button set telling its observers of changes. */
class BumpButtonsTest {

    /**
     * Reduces a button to a comparable string. A non-price action becomes its simple class name. A
     * price modification with its source flag set becomes "from " plus the price source; otherwise
     * it becomes the direction followed by the offset truncated to an int, so an offset of 2.0
     * reads as "2".
     */
    private static String describe(ConfigurableButton button) {
        if (!(button.getAction() instanceof ModifyPriceAction)) {
            return button.getAction().getClass().getSimpleName();
        }
        ModifyPriceParams params = ((ModifyPriceAction) button.getAction()).getParams();
        return params.isUsePriceSource() ? "from " + params.getPriceSource()
                : params.getDirection() + " " + (int) params.getOffset();
    }

    @Test
    void defaultButtonsRunFromCancelThroughPriceBumpsToCancelPage() {
        BumpButtonsMgr mgr = new BumpButtonsMgr();
        List<String> actions = new ArrayList<>();
        // Describes the buttons in iteration order, so the expected list below also fixes their
        // order.
        mgr.getButtons().forEach(b -> actions.add(describe(b)));
        assertEquals(List.of("CancelAction", "from " + ModifyPriceType.ASK, ModifyPriceType.UP + " 1", ModifyPriceType.UP + " 2",
                "ChangeOrderToMarketAction", ModifyPriceType.DOWN + " 1", ModifyPriceType.DOWN + " 2",
                "from " + ModifyPriceType.BID, "CancelPageOrdersAction"), actions);
        assertTrue(mgr.isReadOnly());
        // Index 3 is the second upward bump (offset 2), so its label is expected to contain the 2.
        assertTrue(mgr.getButtons().getButton(3).getPresentation().getLabel().contains("2"));
    }

    @Test
    void buttonsAreFoundByActionClass() {
        BumpButtonsMgr mgr = new BumpButtonsMgr();
        // Lookup returns the very button held in the set, checked at both ends of the default nine
        // (index 0 and index 8).
        assertSame(mgr.getButtons().getButton(0), mgr.findButton(CancelAction.class));
        assertSame(mgr.getButtons().getButton(8), mgr.findButton(CancelPageOrdersAction.class));
        // After removal, the lookup for that action class yields null and the count drops from
        // nine to eight.
        mgr.removeButton(mgr.findButton(ChangeOrderToMarketAction.class));
        assertNull(mgr.findButton(ChangeOrderToMarketAction.class));
        assertEquals(8, mgr.getButtons().size());
    }

    @Test
    void observersHearOfRealChangesOnly() {
        BumpButtonsMgr mgr = new BumpButtonsMgr();
        AtomicInteger changes = new AtomicInteger();
        mgr.addObserver((o, arg) -> changes.incrementAndGet());
        // Replacing the buttons with the set already held counts as no change, so the observer is
        // not called.
        mgr.replaceButtons(mgr.getButtons());
        assertEquals(0, changes.get());
        // An empty new set is a real change: it gives one notice, and afterwards the manager
        // reports no buttons.
        mgr.replaceButtons(new ArButton());
        assertEquals(1, changes.get());
        assertFalse(mgr.hasButtons());
        // Removing a button that is not in the now empty set sends no notice, so the count stays
        // at one.
        mgr.removeButton(new ConfigurableButton(new CancelAction()));
        assertEquals(1, changes.get());
    }

    @Test
    void transmitIsSetOnEveryButtonDownTheTreeWithOneNotice() {
        BumpButtonsMgr root = new BumpButtonsMgr();
        BumpButtonsMgr child = new BumpButtonsMgr();
        // The child is attached through the root's children list, which is how the recursive call
        // reaches it.
        root.getChildren().add(child);
        AtomicInteger changes = new AtomicInteger();
        root.addObserver((o, arg) -> changes.incrementAndGet());
        child.addObserver((o, arg) -> changes.incrementAndGet());
        // The call with (true, true) is expected to set transmit on the child manager and on every
        // action of both managers. Both observers together still count only one notice.
        root.setTransmitRecursive(true, true);
        assertTrue(child.isTransmit());
        assertTrue(child.getButtons().stream().allMatch(b -> b.getAction().isTransmit()));
        assertTrue(root.getButtons().stream().allMatch(b -> b.getAction().isTransmit()));
        assertEquals(1, changes.get());
    }
}
