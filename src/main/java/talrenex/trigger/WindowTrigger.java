/*
 * Routes the AWT component, window-state and focus callbacks into the single fire method, so a
 * lambda can serve as all three listener kinds; the object must still be added through each
 * matching add method to receive that group.
 */
package talrenex.trigger;

import java.awt.AWTEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowStateListener;

/**
 * Something that reacts when a window is moved, resized, shown, hidden, minimized, restored or
 * focused: every such event reaches fire.
 */
@FunctionalInterface
public interface WindowTrigger extends ComponentListener, WindowStateListener, WindowFocusListener {

    /**
     * Receives the event unchanged; an implementation separates the cases by its class or getID.
     */
    void fire(AWTEvent event);

    @Override
    default void componentResized(ComponentEvent e) {
        fire(e);
    }

    @Override
    default void componentMoved(ComponentEvent e) {
        fire(e);
    }

    @Override
    default void componentShown(ComponentEvent e) {
        fire(e);
    }

    @Override
    default void componentHidden(ComponentEvent e) {
        fire(e);
    }

    @Override
    default void windowStateChanged(WindowEvent e) {
        fire(e);
    }

    @Override
    default void windowGainedFocus(WindowEvent e) {
        fire(e);
    }

    @Override
    default void windowLostFocus(WindowEvent e) {
        fire(e);
    }
}
