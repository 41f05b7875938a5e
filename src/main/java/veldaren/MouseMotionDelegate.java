/*
 * Wraps one motion listener, fixed at construction, so drags and moves reach it only while the
 * event is still unconsumed.
 */
package veldaren;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Passes mouse motion to another listener, skipping events that were already consumed.
 */
public class MouseMotionDelegate implements MouseMotionListener {

    private final MouseMotionListener delegate;

    public MouseMotionDelegate(MouseMotionListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // The check runs on every event, so consumption by a listener that ran earlier stops this
        // one.
        if (!e.isConsumed()) {
            delegate.mouseDragged(e);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (!e.isConsumed()) {
            delegate.mouseMoved(e);
        }
    }
}
