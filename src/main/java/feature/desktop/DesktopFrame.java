package feature.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;

import belvalio.WindowGroup;

/**
 * The internal frame that shows a docked window's content inside a desktop pane. It keeps the
 * desktop it belongs to, the window it shows and its window group.
 */
public class DesktopFrame extends JInternalFrame {

    /** Height of the title strip that starts a drag. */
    private static final int DRAG_REGION_HEIGHT = 24;

    private DesktopHost host;
    private String tabName;
    private boolean suspended;
    private DockableWindow dockable;
    private WindowGroup group;
    private boolean active;
    private boolean floating;
    private boolean initialized;
    private boolean overlapped;

    public DesktopFrame(DesktopHost host, String title) {
        super(title, true, true, true, true);
        this.host = host;
    }

    public DesktopFrame(DesktopHost host, DockableWindow dockable, WindowGroup group) {
        this(host, dockable.getTitle());
        this.group = group;
        setDockable(dockable);
    }

    /** Whether the frame is the active one of its desktop. */
    public static boolean isActive(DesktopFrame frame) {
        return frame != null && frame.active;
    }

    /** Whether this frame is the active one of its desktop. */
    public boolean isDockActive() {
        return active;
    }

    /** Whether the frame is selected and its desktop window has the focus. */
    public static boolean isFocused(DesktopFrame frame) {
        return frame != null && frame.isSelected() && frame.host != null && frame.host.isDesktopFocused();
    }

    public static boolean isFloating(DesktopFrame frame) {
        return frame != null && frame.floating;
    }

    /** The component that shows the frame's content in a layered pane. */
    public static Component getContent(DesktopFrame frame) {
        return frame.getContentPane();
    }

    /** Closes the frame; with restoreFocus the desktop's next frame becomes selected. */
    public static void closeFrame(DesktopFrame frame, boolean restoreFocus) {
        Container parent = frame.getParent();
        frame.doDefaultCloseAction();
        if (restoreFocus && parent != null) {
            for (Component c : parent.getComponents()) {
                if (c instanceof DesktopFrame && c != frame && c.isVisible()) {
                    ((DesktopFrame) c).activate();
                    break;
                }
            }
        }
    }

    public DesktopHost getHost() {
        return host;
    }

    /** The tab panel of the desktop holding this frame. */
    public feature.tabs.TabHost getTab() {
        return host.getTabPanel();
    }

    public DesktopHost desktop() {
        return host;
    }

    /** The holder of the top-level frame the desktop of this frame is shown in. */
    public FrameHolder getFrame() {
        return host.getFrameHolder();
    }

    void setDockable(DockableWindow dockable) {
        this.dockable = dockable;
        this.initialized = dockable != null;
        if (dockable != null) {
            setTitle(dockable.getTitle());
            setContentPane(dockable.getContentPane());
        }
    }

    /** The window whose content this frame shows. */
    public DockableWindow getDockable() {
        return dockable;
    }

    public DockableWindow getWindow() {
        return dockable;
    }

    public DockableWindow getFrameHandle() {
        return dockable;
    }

    public DockableWindow getFrameHolder() {
        return dockable;
    }

    /** The content the window shows: the single child of its content pane, if any. */
    public Component getContent() {
        Container pane = getContentPane();
        return pane.getComponentCount() == 1 ? pane.getComponent(0) : pane;
    }

    public WindowGroup getGroup() {
        return group;
    }

    public void setGroup(WindowGroup group) {
        this.group = group;
    }

    /** Whether the frame shows its content, i.e. is not collapsed to an icon. */
    public boolean isExpanded() {
        return !isIcon();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isFloatingFrame() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    /** Shows or hides the frame; floating marks it as shown outside the desktop. */
    public void setVisibility(boolean visible, boolean floating) {
        this.floating = floating;
        setVisible(visible);
    }

    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            repaint();
        }
    }

    public DesktopHost getDesktop() {
        return host;
    }

    /** Moves the frame to another desktop window; its docked window follows it there. */
    public void setHost(DesktopHost host) {
        this.host = host;
        if (dockable != null) {
            dockable.dock(host, this, dockable.isTabbed());
        }
    }

    /** Name of the desktop tab the frame is saved under; null on the main desktop. */
    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    private volatile boolean selectionLocked;

    /** The frame's panel; the frame keeps the panel's selection lock and settings itself. */
    public DesktopFrame getPanel() {
        return this;
    }

    /** While locked, the desktop does not select another frame. */
    public boolean isSelectionLocked() {
        return selectionLocked;
    }

    public void setSelectionLocked(boolean locked) {
        this.selectionLocked = locked;
    }

    /** The frame's window settings, as saved with the frame. */
    public DesktopFrame getWindowSettings() {
        return this;
    }

    /** The desktop tab the frame is saved under. */
    public String desktopTabName() {
        return getTabName();
    }

    /** The frame as it is saved: its window's kind, its title, bounds, tab and state. */
    public belvalio.WindowConfiguration toConfiguration() {
        String factory = dockable != null ? dockable.getClass().getName() : getClass().getName();
        belvalio.WindowConfiguration configuration = new belvalio.WindowConfiguration(factory, getTitle());
        configuration.setTitle(getTitle());
        configuration.setBounds(getBounds());
        configuration.setTabName(tabName);
        configuration.setVisible(isVisible());
        configuration.setActive(isSelected());
        return configuration;
    }

    /** A suspended frame keeps its place but takes no input until resumed. */
    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        setEnabled(!suspended);
        getContentPane().setEnabled(!suspended);
    }

    /** Marks the frame as overlapping another frame of the desktop, which its border shows. */
    public void setOverlapped(boolean overlapped) {
        if (this.overlapped != overlapped) {
            this.overlapped = overlapped;
            repaint();
        }
    }

    public boolean isOverlapped() {
        return overlapped;
    }

    /** Frames get rounded corners unless maximized or floating. */
    public boolean isRounded() {
        return !isMaximum() && !floating;
    }

    /** Restores the frame from its minimized state. */
    public void onRestored() {
        try {
            setIcon(false);
        } catch (PropertyVetoException e) {
            // a vetoed restore leaves the frame minimized
        }
        setVisible(true);
    }

    public void onMinimized() {
        try {
            setIcon(true);
        } catch (PropertyVetoException e) {
            // a vetoed minimize leaves the frame as it is
        }
    }

    /** Closes the frame; with restoreFocus the desktop's next frame is selected. */
    public void close(boolean restoreFocus) {
        closeFrame(this, restoreFocus);
    }

    /** Selects the frame and brings it to the front of its desktop. */
    public void activate() {
        setActive(true);
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            // a vetoed selection leaves the frame active but unselected
        }
        moveToFront();
    }

    /** Called when the desktop makes this frame the current one. */
    public void onActivated() {
        setActive(true);
        if (dockable != null) {
            dockable.onActivated();
        }
    }

    public void dispatchActivated(InternalFrameEvent event) {
        fireInternalFrameEvent(event.getID());
    }

    public void dispatchDeactivated(InternalFrameEvent event) {
        setActive(false);
        fireInternalFrameEvent(event.getID());
    }

    /** Whether the mouse event falls in the frame's title strip. */
    public boolean isOverDragRegion(MouseEvent event) {
        Point p = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), this);
        return p.y >= 0 && p.y < getInsets().top + DRAG_REGION_HEIGHT && p.x >= 0 && p.x < getWidth();
    }
}
