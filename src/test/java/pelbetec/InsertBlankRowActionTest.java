/*
 * Tests InsertBlankRowAction.INSTANCE on a page inside a frame whose root pane holds a recording
 * handler. The page's selection provider reports a given context and returns the items as both its
 * selections and its bindings. In a trading page the handler is asked to insert at the selected
 * contract. An account portfolio page, and a pending page with nothing selected, get no insertion.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionAware;
import pelbetec.selection.SelectionProvider;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/** Inserting a blank row from a table's menu: the window's handler inserts it at the selected row of an editable page only. */
class InsertBlankRowActionTest {

    /** The window's hotkey handler, keeping the targets it is asked to insert at. */
    private static final class Handler extends HotkeyHandler2 {
        final List<Object> inserted = new ArrayList<>();
        Handler() { super(OrderKind.DEFAULT); }
        final HotkeyMgr keys = new HotkeyMgr();
        final List<String> messages = new ArrayList<>();
        JFrame frame;
        @Override public JFrame getFrame() { return frame; }
        @Override public HotkeyMgr getHotkeyMgr() { return keys; }
        /**
         * Keeps each target it is asked to insert at, so the test can check both the count and the
         * object.
         */
        @Override public void insertBlankRow(Object target) { inserted.add(target); }
        @Override public void showMessage(String message) { messages.add(message); }
    }

    /** Runs the action on a page of the given context whose selection is the items. */
    private static List<Object> insert(Context context, Object... items) throws Exception {
        HotkeySelection2<?>[] selected = new HotkeySelection2<?>[items.length];
        for (int i = 0; i < items.length; i++) selected[i] = new HotkeySelection2<>(items[i], null, null);
        HotkeySelection selection = new HotkeySelection() {
            @Override public Context getContext() { return context; }
            @Override public HotkeySelection2[] getSelections(HotkeySelection provider) { return selected; }
            // Bindings and selections return the same array, so the action gets the same items
            // whichever one it reads.
            @Override public HotkeySelection2[] getBindings() { return selected; }
        };
        class Page extends JPanel implements SelectionAware {
            @Override public SelectionProvider getSelectionProvider() { return selection; }
        }
        Handler handler = new Handler();
        // Runs on the event dispatch thread and waits, so handler.inserted is complete once this
        // returns.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            handler.frame = frame;
            Page page = new Page();
            frame.getContentPane().add(page);
            frame.getRootPane().putClientProperty(HotkeyHandler2.HOTKEY_PROPERTY, handler);
            try {
                InsertBlankRowAction.INSTANCE.perform(ClientContext.getInstance(), page);
            } catch (Exception e) {
                // The Runnable cannot throw checked exceptions, so they are wrapped; invokeAndWait
                // then rethrows them inside an InvocationTargetException and the test fails.
                throw new IllegalStateException(e);
            } finally {
                // Dispose in finally so a failing run does not leave a frame open.
                frame.dispose();
            }
        });
        return handler.inserted;
    }

    @Test
    void aBlankRowGoesInAtTheSelectedRowOfATradingPage() throws Exception {
        Contract2 row = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // The selected contract object itself is passed to insertBlankRow.
        assertEquals(List.of(row), insert(Context.TRADING_PAGE, row));
    }

    /** A page that is not editable, or one with nothing selected, gets no row. */
    @Test
    void noRowOnAPageThatIsNotEditableOrWithoutASelection() throws Exception {
        // Account portfolio pages are not editable, so even with a contract selected no row is
        // inserted.
        assertTrue(insert(Context.ACCOUNT_PORTFOLIO, new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")).isEmpty());
        // A pending page with no items gets no row.
        assertTrue(insert(Context.PENDING_PAGE).isEmpty());
    }
}
