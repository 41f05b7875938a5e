/*
 * Binds a MouseAdapter through the panel's motion-listener adder, unbinds the panel, and expects
 * no motion listeners left. A MouseAdapter is also a mouse and wheel listener, so the binder has
 * to take it off the motion list it was actually added to.
 */
package twslaunch.trader.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Listeners bound to a component are removed when it is disposed. */
class ListenerBinderTest {

    @Test
    void unbindRemovesAMouseAdapterBoundAsMotionListener() {
        JPanel panel = new JPanel();
        MouseAdapter drag = new MouseAdapter() {
        };
        ListenerBinder.addListener(panel, panel::addMouseMotionListener, drag);
        ListenerBinder.unbind(panel);
        assertEquals(0, panel.getMouseMotionListeners().length);
    }
}
