package feature.desktop;

import java.awt.Window;
import java.awt.event.WindowEvent;

/**
 * A window event about a frame inside a desktop, posted on behalf of the desktop's window so
 * listeners of top-level windows also see frame activation.
 */
public class DesktopEvent extends WindowEvent {

    /** Id of the frame event this one was translated from. */
    private final int sourceId;

    public DesktopEvent(Window source, int id, Window opposite) {
        this(source, id, opposite, id);
    }

    public DesktopEvent(Window source, int id, Window opposite, int sourceId) {
        super(source, id, opposite, 0, 0);
        this.sourceId = sourceId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getEventId() {
        return getID();
    }

    /** The event as a plain window event of the desktop's window. */
    public WindowEvent getWindowEvent() {
        return new WindowEvent(getWindow(), getID(), getOppositeWindow(), getOldState(), getNewState());
    }
}
