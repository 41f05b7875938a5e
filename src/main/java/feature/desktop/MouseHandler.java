package feature.desktop;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.event.InternalFrameEvent;

/**
 * The activation or deactivation of a desktop frame, as a window event of the desktop's window
 * (ids WINDOW_ACTIVATED and WINDOW_DEACTIVATED). The opposite is the frame or window that lost
 * or gains the activation.
 */
public class MouseHandler extends DesktopEvent {

    private final DesktopFrame frame;
    private final Component opposite;

    public MouseHandler(Window source, DesktopFrame frame, Component opposite, int id) {
        super(source, id, opposite instanceof Window ? (Window) opposite : null);
        this.frame = frame;
        this.opposite = opposite;
    }

    public DesktopFrame getFrame() {
        return frame;
    }

    public Component getOpposite() {
        return opposite;
    }

    /** The same change as an event of the frame itself. */
    public InternalFrameEvent toInternalEvent() {
        int id = getID() == WindowEvent.WINDOW_ACTIVATED ? InternalFrameEvent.INTERNAL_FRAME_ACTIVATED
            : InternalFrameEvent.INTERNAL_FRAME_DEACTIVATED;
        return new InternalFrameEvent(frame, id);
    }
}
