/*
 * Checks that the allocation tool's settings page edits a copy of the tool's live column model.
 * Cancelling discards the edit; saving writes it back into the same live model object and notifies
 * its listeners once. Panel work runs on the Swing event thread.
 */
package jfa.allocations.tool.config;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.configuration.data.TraderConfig;

/** The allocation tool's settings page: column edits reach the tool's columns on save, not on cancel. */
class AllocationToolConfigHandlerTest {

    /**
     * Scans only the shown column ids, so a hidden column gives false.
     */
    private static boolean shown(AllocationToolColumnListModel model, int colId) {
        for (int id : model.getItems().getShownColumnIds()) {
            if (id == colId) {
                return true;
            }
        }
        return false;
    }

    @Test
    void savedColumnChoiceReachesTheToolAndACancelledOneDoesNot() throws Exception {
        AllocationToolConfig config = new AllocationToolConfig();
        config.initConfigEntries();
        // The first config entry is taken to be the allocation tool page.
        AllocationToolConfigHandler page = (AllocationToolConfigHandler) ((TraderConfig) config).getConfigEntries().get(0);
        AllocationToolColumnListModel live = config.getColumnListModel();
        int colId = live.getItems().getColumn(2).getColId();
        // A one-element array lets the listener count calls while the test reads the count.
        int[] told = new int[1];
        live.addListener(new jutils.Listener<Void>() {
            @Override public void onStateChanged(Void v) { told[0]++; }
        });

        SwingUtilities.invokeAndWait(() -> {
            try {
                JComponent panel = page.createPanel(null);
                page.loadPanel(panel);
                ((AllocationToolConfigPanel) panel).getColumnsPanel().getModel().toggle(2);
                page.cancelPanel(panel);
                assertTrue(shown(live, colId), "the page edits a copy");

                panel = page.createPanel(null);
                page.loadPanel(panel);
                ((AllocationToolConfigPanel) panel).getColumnsPanel().getModel().toggle(2);
                page.savePanel(panel);
            } catch (Exception e) {
                // The page methods throw checked exceptions, which a Runnable cannot pass on.
                // Wrapped, they reach invokeAndWait, and its exception fails the test through the
                // method's throws clause.
                throw new AssertionError(e);
            }
        });
        assertFalse(shown(live, colId), "saved: the column is hidden in the tool");
        assertSame(live, config.getColumnListModel());
        // The cancel fires nothing, and the save fires once.
        assertEquals(1, told[0], "the tool's tables are told once");
    }
}
