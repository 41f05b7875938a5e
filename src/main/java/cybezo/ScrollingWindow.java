package cybezo;

import java.awt.event.MouseWheelListener;

/**
 * A window whose content scrolls with the mouse wheel. Shown in a desktop frame, it is told of
 * the wheel events over the frame.
 */
public interface ScrollingWindow extends MouseWheelListener {
}
