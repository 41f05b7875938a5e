/*
 * On the Swing event thread, attaching a calendar tab to a window must add exactly one component
 * listener, and onClose must take it off again; listeners are counted against the window's
 * starting number rather than assuming it starts with none.
 */
package feature.calendars.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.tab.ActivatableContainer;

/** The calendar tab follows the width of its window only while it is open. */
class CalendarWebappTabTest {

    @Test
    void aClosedTabNoLongerFollowsItsWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ActivatableContainer window = new ActivatableContainer();
            int before = window.getComponentListeners().length;
            CalendarWebappTab tab = new CalendarWebappContent().createCalendarWindow();
            tab.attachTo(window);
            assertEquals(before + 1, window.getComponentListeners().length);
            tab.onClose(window);
            assertEquals(before, window.getComponentListeners().length);
            window.dispose();
        });
    }
}
