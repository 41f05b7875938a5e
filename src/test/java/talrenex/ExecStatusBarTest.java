/*
 * Creates an ExecStatusBar for a fresh JFrame on the event thread, lets the events it posts while
 * being built run, then inspects its two-tab component, its model and the shared default
 * TradeStore. A single header panel is reparented into whichever tab is selected. Loading matches
 * the model's rows to the store's trades. applySnapshot adds rows without touching the store, and
 * refresh reloads from the store. Each test ends with finish, which leaves the model empty.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jalrotor.trades.TradeStore;
import jfix.ColumnFilter;

/** The executions view: its header follows the selected tab, and activation loads the trade store. */
class ExecStatusBarTest {

    private static ExecStatusBar open() throws Exception {
        // The array carries the bar built inside the lambda out to the test thread. The second,
        // empty invokeAndWait runs after whatever the constructor queued, so the load checked by
        // the tests has happened.
        ExecStatusBar[] bar = new ExecStatusBar[1];
        SwingUtilities.invokeAndWait(() -> bar[0] = new ExecStatusBar(new JFrame()));
        SwingUtilities.invokeAndWait(() -> { });
        return bar[0];
    }

    @Test
    void headerMovesWithTheSelectedTab() throws Exception {
        ExecStatusBar bar = open();
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = bar.getComponent();
            assertEquals(2, tabs.getTabCount());
            // getParent shows which tab currently holds the header.
            assertSame(tabs.getComponentAt(0), ExecStatusBar.headerPanel(bar).getParent());
            tabs.setSelectedIndex(1);
            assertSame(tabs.getComponentAt(1), ExecStatusBar.headerPanel(bar).getParent());
            tabs.setSelectedIndex(0);
            assertSame(tabs.getComponentAt(0), ExecStatusBar.headerPanel(bar).getParent());
            bar.finish();
        });
    }

    @Test
    void activationLoadsTheStoreAndNothingIsCopyableWithoutSelection() throws Exception {
        ExecStatusBar bar = open();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(ExecStatusBar.headerPanel(bar).isLoaded(), "activation loads the trades");
            assertEquals(TradeStore.getDefault().getTrades().size(), bar.getModel().getRows().size());
            assertFalse(ExecStatusBar.headerPanel(bar).needsReload(), "the header count matches the store");
            assertFalse(ExecStatusBar.canCopy(bar));
            bar.finish();
        });
    }

    private static DataRow trade(String account) {
        DataRow row = new DataRow();
        row.setAccount(new AccountSpec(account));
        row.setSecType(ColumnFilter.STOCK);
        return row;
    }

    @Test
    void reloadReplacesShownRowsAndCopyTakesTheSelectedRows() throws Exception {
        ExecStatusBar bar = open();
        SwingUtilities.invokeAndWait(() -> {
            int stored = TradeStore.getDefault().getTrades().size();
            ExecStatusBar.applySnapshot(bar, List.of(trade("U1"), trade("U2")));
            // The two snapshot rows come on top of the stored trades, so the header count no
            // longer matches the store. refresh drops them again, back to the stored count.
            assertEquals(stored + 2, bar.getModel().getRows().size());
            assertTrue(ExecStatusBar.headerPanel(bar).needsReload(), "the header count no longer matches the store");
            bar.refresh();
            assertEquals(stored, bar.getModel().getRows().size(), "refresh reloads from the store");

            ExecStatusBar.applySnapshot(bar, List.of(trade("U1"), trade("U2")));
            bar.getTable().setRowSelectionInterval(0, 1);
            assertTrue(ExecStatusBar.canCopy(bar));
            bar.onCopy();
            String text;
            try {
                text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // A split without a limit drops any trailing empty string, so two rows give two lines.
            // The -1 limit on the tab split keeps empty cells, so every column is counted.
            String[] lines = text.split("\n");
            assertEquals(2, lines.length, text);
            assertEquals(bar.getTable().getColumnCount(), lines[0].split("\t", -1).length, "one cell per column");
            bar.finish();
            assertEquals(0, bar.getModel().getRows().size());
        });
    }
}
