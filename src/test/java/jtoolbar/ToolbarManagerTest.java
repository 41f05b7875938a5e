package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.mainwin.ToolbarType;
import jclient.ClientContext;
import jclient.CompactToolbar;

/** Toolbars made by the manager: the compact setting swaps every toolbar on the next change, and listeners hear of changes. */
class ToolbarManagerTest {

    /** Records the switch calls and which toolbar type was current at each. */
    private static final class Owner implements OkAction {
        final List<String> calls = new ArrayList<>();
        ToolbarHolder holder;
        public void beforeSwitch() { calls.add("before:" + holder.isCurrentType(ToolbarType.DEFAULT)); }
        public void afterSwitch() { calls.add("after:" + holder.isCurrentType(ToolbarType.COMPACT)); }
    }

    @Test
    void aChangeSwitchesToolbarsToTheCompactTypeAndReachesListeners() throws Exception {
        Owner owner = new Owner(), removedOwner = new Owner();
        List<BotAction> heard = new ArrayList<>();
        FinancialsPeriod listener = heard::add;
        SwingUtilities.invokeAndWait(() -> {
            owner.holder = ToolbarManager.createToolbar(owner);
            removedOwner.holder = ToolbarManager.createToolbar(removedOwner);
            ToolbarManager.removeToolbar(removedOwner.holder);
            ToolbarManager.removeToolbar(null);
            ToolbarManager.addListener(listener);
            ToolbarManager.addListener(listener);
            try {
                JtsToolbar normal = owner.holder.getCurrentToolbar();
                assertFalse(normal instanceof CompactToolbar);
                assertFalse(normal.isFloatable());
                BotAction same = new BotAction(normal);
                ToolbarManager.dispatch(same);
                assertTrue(owner.calls.isEmpty(), "no switch while the setting is unchanged");
                assertEquals(List.of(same), heard);

                ClientContext.getInstance().setEnabled("compact", true);
                ToolbarManager.dispatch(new BotAction(normal));
                assertEquals(List.of("before:true", "after:true"), owner.calls);
                assertTrue(owner.holder.getCurrentToolbar() instanceof CompactToolbar);
                assertEquals(3, owner.holder.getCurrentToolbar().getInsets().top);
                assertEquals(2, heard.size());
                assertTrue(removedOwner.calls.isEmpty(), "a removed toolbar gets no events");

                ToolbarManager.dispatch(new BotAction(normal));
                assertEquals(2, owner.calls.size(), "switches only once");
            } finally {
                ClientContext.getInstance().setEnabled("compact", false);
                ToolbarManager.removeListener(listener);
                ToolbarManager.removeToolbar(owner.holder);
            }
        });
    }

    @Test
    void visibilityFollowsTheCurrentToolbarOnly() throws Exception {
        Owner owner = new Owner();
        SwingUtilities.invokeAndWait(() -> {
            owner.holder = ToolbarManager.createToolbar(owner);
            try {
                owner.holder.setToolbarVisible(false);
                assertFalse(owner.holder.isVisible2());
                ClientContext.getInstance().setEnabled("compact", true);
                ToolbarManager.dispatch(new BotAction(owner.holder.getCurrentToolbar()));
                assertTrue(owner.holder.isVisible2(), "the compact toolbar keeps its own visibility");
            } finally {
                ClientContext.getInstance().setEnabled("compact", false);
                ToolbarManager.removeToolbar(owner.holder);
            }
        });
    }
}
