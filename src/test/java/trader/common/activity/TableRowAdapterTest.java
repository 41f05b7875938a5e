/*
 * Drives handleClick on the event thread with a session's table panel squeezed into a small
 * holder. Each test then reads the confirm listener's answers and the divider location. A moved
 * divider equals the session's location for the clicked row, and an unmoved one stays at 7.
 */
package trader.common.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.selector.menu.ConfirmListener;
import trader.common.order.TradingSession2;
import veldaren.SettingsComponent;

/** A row click in the activity section's order table moves the window's divider to fit the table, one click at a time. */
class TableRowAdapterTest {

    private final List<String> answers = new ArrayList<>();
    private final ConfirmListener listener = new ConfirmListener() {
        @Override public void onOK() { answers.add("ok"); }
        @Override public void onCancel() { answers.add("cancel"); }
    };
    private final TradingSession2 session = new TradingSession2(null);
    private final SettingsComponent divider = new SettingsComponent();
    private final JPanel tableHolder = new JPanel();

    /**
     * The divider is placed in a parent panel and set to 7, so tests can tell whether it moved.
     * The table holder keeps no size until a test sets one.
     */
    private TableRowAdapter adapter() {
        session.initView(null, null, null, null, null, null);
        tableHolder.add(session.getTablePanel()); // squeezed: smaller than the table wants
        new JPanel().add(divider);
        divider.setDividerLocation(7);
        return new TableRowAdapter(divider, session);
    }

    private void click(TableRowAdapter a, int row, boolean byCode) throws Exception {
        SwingUtilities.invokeAndWait(() -> a.handleClick(row, byCode, listener));
        // Runs after any work handleClick queued on the event thread, so the assertions see its
        // result.
        SwingUtilities.invokeAndWait(() -> { }); // the deferred part
    }

    @Test
    void aClickMovesTheDividerAndAClickSoonAfterIsCancelled() throws Exception {
        TableRowAdapter a = adapter();
        click(a, 3, false);
        assertEquals(List.of("ok"), answers);
        assertEquals(session.dividerLocationFor(3), divider.getDividerLocation());
        click(a, 5, false); // within half a second of the last one
        assertEquals(List.of("ok", "cancel"), answers);
    }

    @Test
    void aTableShownWholeIsConfirmedAtOnceWithoutMovingTheDivider() throws Exception {
        TableRowAdapter a = adapter();
        tableHolder.setSize(tableHolder.getPreferredSize());
        click(a, 3, false);
        assertEquals(List.of("ok"), answers);
        assertEquals(7, divider.getDividerLocation());
    }

    @Test
    void afterASelectionMadeByCodeFurtherCodeSelectionsWaitForAUserClick() throws Exception {
        TableRowAdapter a = adapter();
        click(a, 2, true);
        // The sleeps keep the clicks more than half a second apart, so the cancel comes from the
        // code-selection rule and not from the timing rule.
        Thread.sleep(600);
        click(a, 4, true);
        assertEquals(List.of("ok", "cancel"), answers);
        Thread.sleep(600);
        click(a, 4, false);
        assertEquals(List.of("ok", "cancel", "ok"), answers);
    }
}
