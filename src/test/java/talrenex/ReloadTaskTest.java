package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jfix.ColumnFilter;

/** Coming back to the executions tab reloads the trades only when the store no longer matches what was loaded. */
class ReloadTaskTest {

    private static DataRow trade(String account) {
        DataRow row = new DataRow();
        row.setAccount(new AccountSpec(account));
        row.setSecType(ColumnFilter.STOCK);
        return row;
    }

    /** Selects the details tab, then the executions tab again, and lets the queued load run. */
    private static void backToExecutions(ExecStatusBar bar) throws Exception {
        SwingUtilities.invokeAndWait(() -> bar.getComponent().setSelectedIndex(1));
        SwingUtilities.invokeAndWait(() -> bar.getComponent().setSelectedIndex(0));
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static int shown(ExecStatusBar bar) throws Exception {
        int[] n = new int[1];
        SwingUtilities.invokeAndWait(() -> n[0] = bar.getModel().getRows().size());
        return n[0];
    }

    @Test
    void returningToTheTabReloadsOnlyAChangedStore() throws Exception {
        ExecStatusBar[] holder = new ExecStatusBar[1];
        SwingUtilities.invokeAndWait(() -> holder[0] = new ExecStatusBar(new JFrame()));
        SwingUtilities.invokeAndWait(() -> { });
        ExecStatusBar bar = holder[0];
        int stored = shown(bar);

        // two rows shown besides the store's, while the loaded count still matches the store
        SwingUtilities.invokeAndWait(() -> {
            ExecStatusBar.applySnapshot(bar, List.of(trade("U1"), trade("U2")));
            ExecStatusBar.applySnapshot(bar, ExecStatusBar.dataSource(bar).snapshot());
        });
        backToExecutions(bar);
        assertEquals(stored + 2, shown(bar), "an unchanged store is not loaded again");

        // a loaded count that no longer matches the store
        List<DataRow> other = new ArrayList<>();
        for (int i = 0; i <= stored; i++) other.add(trade("U" + (10 + i)));
        SwingUtilities.invokeAndWait(() -> ExecStatusBar.applySnapshot(bar, other));
        backToExecutions(bar);
        assertEquals(stored, shown(bar), "the trades are read from the store again");

        SwingUtilities.invokeAndWait(bar::finish);
    }
}
