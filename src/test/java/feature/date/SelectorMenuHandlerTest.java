/*
 * Tests a yield date field whose category is switched off in the shared node selector. Focusing
 * its text must open a popup that offers the category; picking that item switches the category on,
 * and cancelling the popup empties the text. Focus is simulated by calling only the
 * FocusRefreshAdapter listeners with a FOCUS_GAINED event. Every open window is then searched for
 * a showing popup. The selector is application-wide state, so it is reset to off, and the frame
 * disposed, both before and after each test.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.selector.NodeSelector;
import feature.selector.SelectorCategory;
import jclient.ClientContext;
import trader.common.tag.Tags;

/** Focusing a date field whose kind is off offers the kind in a menu: picking it switches it on, closing the menu clears the text. */
class SelectorMenuHandlerTest {

    /**
     * Shared through the client context, so a category switched on in one test would carry into
     * the next without the reset below.
     */
    private final NodeSelector selector = ClientContext.instance().getSelector();
    private JFrame frame;

    /**
     * Running both before and after keeps the yield category off whatever earlier code left
     * behind. The null check covers the first run, when no frame exists yet.
     */
    @BeforeEach
    @AfterEach
    void restore() throws Exception {
        selector.setEnabled(SelectorCategory.YIELD, false);
        SwingUtilities.invokeAndWait(() -> { if (frame != null) frame.dispose(); });
    }

    /** Shows the field in a window and gives its text the focus, which opens the kind's menu. */
    private JPopupMenu focus(DateFieldPanel panel) {
        // Only the FocusRefreshAdapter listeners get the event, so the text's other focus
        // listeners do not run.
        for (FocusListener l : panel.getTextField().getFocusListeners()) {
            if (l instanceof FocusRefreshAdapter) l.focusGained(new FocusEvent(panel.getTextField(), FocusEvent.FOCUS_GAINED));
        }
        // A popup can be shown in a window of its own, so every window is scanned, not only the
        // frame.
        for (Window w : Window.getWindows()) {
            JPopupMenu menu = find(w);
            if (menu != null) return menu;
        }
        return null;
    }

    /**
     * Depth-first search that returns the first JPopupMenu that is showing. Hidden popups left
     * from an earlier focus are passed over, which is why the second focus in the first test finds
     * nothing.
     */
    private static JPopupMenu find(Component c) {
        if (c instanceof JPopupMenu && c.isShowing()) return (JPopupMenu) c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JPopupMenu found = find(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A yield date field's picker row, shown in a window. */
    private DateFieldPanel show() {
        DateField2 field = new DateField2(Tags.GOOD_TILL_DATE, Calendar.getInstance(), "yyyyMMdd", SelectorCategory.YIELD);
        frame = new JFrame();
        frame.add(field.getPicker());
        frame.pack();
        frame.setVisible(true);
        return field.getPicker();
    }

    @Test
    void pickingTheOfferedKindSwitchesItOnOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DateFieldPanel panel = show();

            JPopupMenu menu = focus(panel);
            assertNotNull(menu, "a kind that is off is offered");
            // The first item carries the category's label.
            JMenuItem item = (JMenuItem) menu.getComponent(0);
            assertEquals(SelectorCategory.YIELD.getLabel(), item.getText());
            item.doClick();
            assertTrue(selector.hasSelection(SelectorCategory.YIELD));
            // Hides the popup so the later search does not find it again.
            menu.setVisible(false);

            assertNull(focus(panel), "a kind that is on is not offered again");
        });
    }

    @Test
    void closingTheMenuWithoutAPickClearsTheTextAndLeavesTheKindOff() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DateFieldPanel panel = show();
            panel.getTextField().setText("20260105");
            JPopupMenu menu = focus(panel);
            // Calls the listeners' cancel handler directly, as closing the popup without a choice
            // would, and only then hides it.
            for (PopupMenuListener l : menu.getPopupMenuListeners()) l.popupMenuCanceled(new PopupMenuEvent(menu));
            menu.setVisible(false);
            assertEquals("", panel.getTextField().getText());
            assertFalse(selector.hasSelection(SelectorCategory.YIELD));
        });
    }
}
