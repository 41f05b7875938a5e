package feature.desktop;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;

/**
 * The area desktop frames are placed in: its size, its current frame, the desktop host it
 * belongs to and the free-space test window snapping uses.
 */
public interface FrameTarget {

    int getWidth();

    int getHeight();

    DesktopHost getHost();

    DesktopFrame getCurrentFrame();

    /** Whether no frame other than the excluded ones overlaps the region. */
    boolean isRegionFree(Rectangle region, JComponent excluded, Component otherExcluded);

    /** Whether the area holds no frames. */
    boolean isBlank();

    /** The layout settings of the area's desktop. */
    AccountChangeListener getDesktopSettings();

    /** While adjusting, the area does not re-lay out its frames on resize. */
    void setAdjusting(boolean adjusting);

    /** The grid the area's frames snap to. */
    AccessPredicate getGrid();

    /** The components in the area, its frames among them, in z-order. */
    Component[] getComponents();

    /** Tells the listener when a component is added to or removed from the area. */
    void addContainerListener(ContainerListener listener);

    void removeContainerListener(ContainerListener listener);

    /** The session the area's desktop belongs to. */
    default jclient.ClientContext getController() {
        return jclient.ClientContext.getInstance();
    }

    static DesktopHost hostOf(FrameTarget target) {
        return target.getHost();
    }

    static DesktopFrame currentFrameOf(FrameTarget target) {
        return target.getCurrentFrame();
    }
}
