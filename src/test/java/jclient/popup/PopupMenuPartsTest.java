/*
 * Checks parts of PopupMenuController and the P&L option item. close disposes the popup window and
 * clears the controller's window and showing state once the event thread has run. A button added
 * with addButton drives the controller's pressed flag from mouse events. PnLColumnMenuItem shows
 * for P&L and cost basis columns, but not for a P&L column under another id or for a close column.
 */
package jclient.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jcolumn.CloseColumn;
import jcolumn.CostBasisColumn;
import jcolumn.PAndLColumn;
import pelbetec.selection.HotkeySelection;

/** The popup controller's helpers: closing, button presses, and the P&L option item. */
class PopupMenuPartsTest {

    @Test
    void closingDisposesThePopupWindowOnTheEventThread() throws Exception {
        PopupMenuController controller = new PopupMenuController(new JLabel(), HotkeySelection.NONE);
        JWindow window = new JWindow();
        window.pack();
        controller.setWindow(window);
        // The controller is marked as showing, so close has state to clear.
        PopupMenuController.setShowing(controller, true);

        controller.close();
        // Waiting for an empty task on the event thread makes sure any work close handed to that
        // thread is done before the checks.
        SwingUtilities.invokeAndWait(() -> { });

        assertFalse(window.isDisplayable());
        assertNull(PopupMenuController.getWindow(controller));
        assertFalse(controller.isShowing());
    }

    @Test
    void pressedStateFollowsTheMouseOnTheButtons() {
        PopupMenuController controller = new PopupMenuController(new JLabel(), HotkeySelection.NONE);
        JButton button = new JButton();
        controller.addButton(button);

        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        assertTrue(controller.isPressed());
        // The button model is forced into the pressed state, so the exit event must clear both the
        // controller flag and the model.
        button.getModel().setPressed(true);
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
        assertFalse(controller.isPressed());
        assertFalse(button.getModel().isPressed());
    }

    @Test
    void pnlOptionIsOfferedForPnlAndPositionValueColumnsOnly() {
        PnLColumnMenuItem item = new PnLColumnMenuItem();
        item.updateVisibility(new PAndLColumn());
        assertTrue(item.isVisible());
        // The item's check mirrors the stored P&L option, whatever that value is in this session.
        assertEquals(ClientContext.getInstance().getConfig().getColumnSettings().isPnLColumnOption(), item.isSelected());
        item.updateVisibility(new PAndLColumn(16, 1207) { }); // a P&L class under another id
        assertFalse(item.isVisible());
        // A cost basis column shows the item even though it is not a P&L column, while a close
        // column hides it.
        item.updateVisibility(new CostBasisColumn());
        assertTrue(item.isVisible());
        item.updateVisibility(new CloseColumn());
        assertFalse(item.isVisible());
    }
}
