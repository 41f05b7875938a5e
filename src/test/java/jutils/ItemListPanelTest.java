/*
 * Tests ItemListPanel, the striped list whose rows are containers, with an action button after the
 * row's text. The onEdt helper runs each test body on the event thread and rethrows any failure on
 * the test thread. The rows helper reads the viewport's view and keeps only containers that have
 * children, which skips the leading filler. The second test covers the static createTextPane
 * helper.
 */
package jutils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.jupiter.api.Test;

import veldaren.plaf.ThemeManager;

/** The striped message list the query engine dialog shows, and the text panes message dialogs use. */
class ItemListPanelTest {

    private static void onEdt(Runnable r) throws Exception {
        // A one-element array lets the lambda hand out what it caught; invokeAndWait would
        // otherwise wrap the failure in an InvocationTargetException.
        Throwable[] err = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                err[0] = t;
            }
        });
        if (err[0] instanceof Exception) throw (Exception) err[0];
        // Assertion failures are Errors and come out here unchanged.
        if (err[0] != null) throw (Error) err[0];
    }

    /** The rows shown in the list, below its leading filler. */
    private static List<Component> rows(ItemListPanel panel) {
        Container items = (Container) panel.getScrollPane().getViewport().getView();
        List<Component> rows = new ArrayList<>();
        for (Component c : items.getComponents()) {
            if (c instanceof Container && ((Container) c).getComponentCount() > 0) rows.add(c);
        }
        return rows;
    }

    @Test
    void theQueryIsListedAsARowWithItsActionsAndFurtherRowsAreStriped() throws Exception {
        onEdt(() -> {
            List<String> fired = new ArrayList<>();
            Map<String, ActionListener> actions = new LinkedHashMap<>();
            actions.put("Run", e -> fired.add(e.getActionCommand()));
            // as the query engine dialog builds it
            ItemListPanel panel = new ItemListPanel(null, "SELECT price", null, actions, null);
            assertEquals(1, panel.getItems().size());
            assertEquals("SELECT price", panel.getItems().iterator().next().getText());
            Color background = ThemeManager.getInstance().getPalette().getBackground();
            Color alternate = ThemeManager.getInstance().getPalette().getAlternateBackground();
            assertNotEquals(background, alternate);
            List<Component> rows = rows(panel);
            assertEquals(1, rows.size());
            assertEquals(background, rows.get(0).getBackground());
            // Index 1 is the Run button, which follows the row's first component.
            JButton run = (JButton) ((Container) rows.get(0)).getComponent(1);
            run.doClick();
            assertEquals(List.of("Run"), fired);

            panel.createItem("second", "SELECT size", null);
            panel.createItem("third", "SELECT time", null);
            rows = rows(panel);
            // The stripes alternate by position: row 0 has the background, row 1 the alternate
            // colour and row 2 the background again.
            assertEquals(alternate, rows.get(1).getBackground());
            assertEquals(background, rows.get(2).getBackground());

            panel.removeItem("second"); // the remaining rows close up over the gap
            rows = rows(panel);
            assertEquals(2, rows.size());
            // The third item now sits at index 1 and takes the alternate colour, so a row's stripe
            // follows its position, not its item.
            assertEquals(alternate, rows.get(1).getBackground());
            assertEquals("SELECT time", new ArrayList<>(panel.getItems()).get(1).getText());

            // Removing an unknown id leaves both items in place.
            panel.removeItem("unknown");
            assertEquals(2, panel.getItems().size());
            // refresh empties the items and the visible rows alike.
            panel.refresh();
            assertTrue(panel.getItems().isEmpty());
            assertTrue(rows(panel).isEmpty());
        });
    }

    @Test
    void aMessagePaneIsReadOnlyInThePaletteColours() throws Exception {
        onEdt(() -> {
            Font font = new Font("Dialog", Font.PLAIN, 13);
            // Text that starts with the html tag gets an HTML editor kit; the pane is read-only
            // and takes the palette's colours and the given font.
            JTextPane html = ItemListPanel.createTextPane("<html>Columns <b>shown</b></html>", null, font);
            assertFalse(html.isEditable());
            assertTrue(html.getEditorKit() instanceof HTMLEditorKit);
            assertEquals(ThemeManager.getInstance().getPalette().getBackground(), html.getBackground());
            assertEquals(ThemeManager.getInstance().getPalette().getForeground(), html.getForeground());
            assertEquals(font, html.getFont());

            JTextPane plain = ItemListPanel.createTextPane("Plain text", null, font);
            assertFalse(plain.getEditorKit() instanceof HTMLEditorKit);
            assertEquals("Plain text", plain.getText());
        });
    }
}
