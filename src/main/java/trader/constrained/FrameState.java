package trader.constrained;

import java.awt.Rectangle;

/**
 * The state a constrained frame is opened in: the bounds it had, used to place the new frame.
 */
public interface FrameState {

    /** The frame's bounds on screen; null to let the desktop choose. */
    Rectangle getBounds();

    /** Whether the frame was maximized; by default not. */
    default boolean isMaximized() {
        return false;
    }
}
