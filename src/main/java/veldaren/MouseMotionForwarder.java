package veldaren;

import java.awt.event.MouseMotionListener;

/**
 * Forwards mouse motion of a table to a drag listener.
 */
public class MouseMotionForwarder extends MouseMotionDelegate {

    public MouseMotionForwarder(MouseMotionListener delegate) {
        super(delegate);
    }
}
