/*
 * Tests AddSymbolAction in two ways: by running it against a table in a frame whose root pane
 * holds a recording hotkey handler, and by passing its "use current if blank" flag through the
 * settings panel. The first test checks that each run reaches the handler with the table's name
 * and the flag's value at that moment, and that a panel outside any frame records nothing. The
 * second test shows that two actions get the same panel instance from createSettingsPanel, each
 * loading its own flag into it before it is read.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectableComponent;
import pelbetec.selection.SelectionProviderAware;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/** The "add symbol" hotkey: adds a row to the table it is pressed on, keeping its "use current if blank" setting. */
class AddSymbolActionTest {

    /** The window's hotkey handler, keeping the tables it is asked to add a row to and the flag. */
    private static final class Handler extends HotkeyHandler2 {
        final List<String> added = new ArrayList<>();
        Handler() { super(OrderKind.DEFAULT); }
        @Override public JFrame getFrame() { return null; }
        @Override public HotkeyMgr getHotkeyMgr() { return null; }
        /**
         * Records the source's name and the flag as one string, so the assertion compares entries
         * such as "watchlist false".
         */
        @Override public void addSymbol(Component source, boolean useCurrentIfBlank) { added.add(source.getName() + " " + useCurrentIfBlank); }
    }

    @SuppressWarnings("serial")
    private static final class Table extends JTable implements SelectableComponent { }

    @Test
    void theKeyAddsARowToTheTableItIsPressedOnWithTheActionsSetting() throws Exception {
        Table table = new Table();
        table.setName("watchlist");
        // The selection's source is the table, and getSelections returns an empty array, so the
        // table is the target with no rows selected.
        HotkeySelection selection = new HotkeySelection() {
            @Override public Context getContext() { return Context.UNKNOWN; }
            @Override public HotkeySelection2[] getSelections(HotkeySelection provider) { return new HotkeySelection2[0]; }
            @Override public SelectableComponent getSource() { return table; }
        };
        @SuppressWarnings("serial")
        class Page extends JPanel implements SelectionProviderAware {
            @Override public HotkeySelection getSelectionProvider() { return selection; }
        }
        Handler handler = new Handler();
        JFrame frame = new JFrame();
        Page page = new Page();
        page.add(table);
        frame.getContentPane().add(page);
        // The action is expected to find the window's handler through this root pane client
        // property.
        frame.getRootPane().putClientProperty(HotkeyHandler2.HOTKEY_PROPERTY, handler);
        try {
            AddSymbolAction action = new AddSymbolAction();
            // The flag has not been set yet, so this run records "watchlist false".
            action.execute((jclient.ClientContext) null, table);
            action.setUseCurrentIfBlank(true);
            action.execute((jclient.ClientContext) null, table);
            // A bare panel has no frame and so no root pane property; the final assertion of
            // exactly two entries shows this run added none.
            action.execute((jclient.ClientContext) null, new JPanel()); // no window handler: nothing
        } finally {
            // Disposing in finally releases the frame even when execute throws.
            frame.dispose();
        }
        assertEquals(List.of("watchlist false", "watchlist true"), handler.added);
    }

    @Test
    void eachActionShowsAndTakesBackItsOwnSettingThroughTheSharedPanel() {
        AddSymbolAction current = new AddSymbolAction();
        current.setUseCurrentIfBlank(true);
        AddSymbolAction other = new AddSymbolAction();

        AddSymbolPanel panel = (AddSymbolPanel) current.createSettingsPanel(0);
        assertTrue(panel.isUseCurrentIfBlank());
        // The same panel object comes back for the second action, now showing that action's false
        // flag.
        assertTrue(panel == other.createSettingsPanel(0) && !panel.isUseCurrentIfBlank());

        panel.setUseCurrentIfBlank(true);
        // Applying the shared panel copies its true value into the second action and returns true.
        assertTrue(other.applySettingsPanel(panel));
        assertTrue(other.isUseCurrentIfBlank());
        panel.setUseCurrentIfBlank(false);
        // A newly built panel is refused with false, and the first action's flag stays true even
        // though the shared panel now shows false.
        assertFalse(current.applySettingsPanel(new AddSymbolPanel()));
        assertTrue(current.isUseCurrentIfBlank());
    }
}
