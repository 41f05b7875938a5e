/*
 * Builds portfolio sections with null for the first two constructor arguments and in table form
 * through createViewDefault. The tests check that the section is wrapped in a scroll pane, that it
 * copies the hub's label onto its positions until it is destroyed, when it adds its tab, and that
 * destroying it leaves the shared filter's listeners in place.
 */
package trader.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import jalrotor.portfolio.PortfolioKey;
import trader.common.activity.FilterListener;
import trader.common.portfolio.PortfolioFilters;

/** A portfolio section shown as a table: its tab, and the hub's label copied onto its positions. */
class PortfolioViewLogicTest {

    /**
     * The createViewDefault argument is also null. The flag chooses a conditional section, and the
     * hub may be null where the label is not under test.
     */
    private static PortfolioViewLogic tableSection(PortfolioKey key, boolean conditional, ObserverHub hub) {
        PortfolioViewLogic logic = new PortfolioViewLogic(null, null, key, conditional, hub);
        logic.createViewDefault(null);
        return logic;
    }

    @Test
    void theHubsLabelReachesThePositionsUntilDestroyed() {
        ObserverHub hub = new ObserverHub();
        PortfolioViewLogic logic = tableSection(PortfolioKey.SUMMARY, false, hub);
        // The section's component is a scroll pane whose view is the table itself.
        assertSame(logic.getTable(), ((JScrollPane) logic.getComponent()).getViewport().getView());

        hub.setLabel("U100");
        assertEquals("U100", logic.getTableModel().getPositions().getLabel());
        // After destroy the section no longer follows the hub, so U200 is not copied and the
        // positions keep U100.
        logic.destroy();
        hub.setLabel("U200");
        assertEquals("U100", logic.getTableModel().getPositions().getLabel());
    }

    @Test
    void aSectionGetsItsTabAtOnceUnlessItIsConditionalAndEmpty() {
        JTabbedPane tabs = new JTabbedPane();
        PortfolioViewLogic plain = tableSection(PortfolioKey.PRIMARY, false, null);
        plain.addTabWhenReady(tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals(PortfolioKey.PRIMARY.getTitle(), tabs.getTitleAt(0));
        assertSame(plain.getComponent(), tabs.getComponentAt(0));

        // A conditional section already has a table model, yet addTabWhenReady leaves the tab
        // count at one and adds nothing.
        PortfolioViewLogic waiting = tableSection(PortfolioKey.SECONDARY, true, null);
        assertNotNull(waiting.getTableModel());
        waiting.addTabWhenReady(tabs);
        assertEquals(1, tabs.getTabCount());
    }

    @Test
    void destroyingASectionWithoutAFilterKeepsTheSharedFiltersListeners() {
        AtomicBoolean told = new AtomicBoolean();
        FilterListener other = () -> told.set(true);
        // The outside listener is put on the shared NO_FILTER instance. Destroying a section must
        // not strip it, so the listener still gets the notification.
        PortfolioFilters.NO_FILTER.addListener(other);
        try {
            tableSection(PortfolioKey.PRIMARY, false, null).destroy();
            PortfolioFilters.NO_FILTER.notifyListeners();
            assertTrue(told.get());
        } finally {
            PortfolioFilters.NO_FILTER.removeListener(other);
        }
    }
}
