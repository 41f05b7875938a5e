/*
 * Checks that a cloned column shares neither its listeners nor its pending-layout flag with the
 * original, and that a mouse exit with no view passes without an exception.
 */
package trader.permticket.interactivebidask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The interactive bid/ask column: its copies and the mouse leaving a cell. */
class InteractiveBidAskGroupColumnTest {

    @Test
    void copyHasItsOwnListenersAndLayoutFlag() {
        InteractiveBidAskGroupColumn column = new InteractiveBidAskGroupColumn();
        AtomicInteger calls = new AtomicInteger();
        column.addListener(calls::incrementAndGet);
        // A listener added to the original must not run when the copy notifies, so the count stays
        // at 0.
        InteractiveBidAskGroupColumn copy = (InteractiveBidAskGroupColumn) column.clone();
        copy.notifyListeners();
        assertEquals(0, calls.get());
        // assertNotSame compares references, so each column must hold its own flag object.
        assertNotSame(InteractiveBidAskGroupColumn.getLayoutPending(column), InteractiveBidAskGroupColumn.getLayoutPending(copy));
    }

    @Test
    void mouseMayLeaveACellWithoutAView() {
        InteractiveBidAskGroupColumn column = new InteractiveBidAskGroupColumn();
        // The view argument is null; the test passes as long as no exception escapes.
        column.onMouseExit(null, new MouseEvent(new JPanel(), MouseEvent.MOUSE_EXITED, 0L, 0, 5, 5, 0, false));
    }
}
