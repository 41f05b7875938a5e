package feature.description;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.PopupWindow;
import jfix.ColumnFilter;

/** Hiding the description popup for a row: only a main window showing that row's contract closes, and not when pinned. */
class ConditionalHideTaskTest {

    private final JFrame owner = new JFrame();
    private final CancelAction2 popups = new CancelAction2(owner);
    private final Contract2 ibm = new Contract2(8317, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 msft = new Contract2(8318, "MSFT", ColumnFilter.STOCK, "SMART", "USD");

    @AfterEach
    void dispose() throws Exception {
        popups.dispose();
        flush();
        owner.dispose();
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static OrderRow rowOf(Contract2 contract) {
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void hideForClosesOnlyAWindowShowingThatRow() throws Exception {
        PopupWindow main = CancelAction2.getMainWindow(popups);
        popups.show(ibm);
        popups.hideFor(rowOf(msft));
        flush();
        assertTrue(main.isVisible(), "another row's contract leaves it open");
        main.getState().setPinned(true);
        popups.hideFor(rowOf(ibm));
        flush();
        assertTrue(main.isVisible(), "pinned");
        main.getState().setPinned(false);
        popups.hideFor(rowOf(ibm));
        flush();
        assertFalse(main.isVisible());
    }
}
