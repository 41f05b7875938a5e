package feature.desktop;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

/**
 * A top-level window whose content can be docked into a desktop. While docked its content pane is
 * shown by a DesktopFrame inside the desktop; while floating it is an ordinary frame.
 */
public abstract class DockableWindow extends JFrame implements DesktopComponent {

    // non-null: keeps the callers' normal branch
    private static StringUtils[] stateFlags = new StringUtils[0];

    private final List<DesktopListener> desktopListeners = new ArrayList<>();
    private final List<DesktopStateListener> stateListeners = new ArrayList<>();
    private final List<trader.common.FrameEventListener> closeListeners = new ArrayList<>();
    private DesktopHost desktop;
    private DesktopFrame frame;
    private DesktopPanel desktopPanel;
    private boolean tabbed;
    private boolean pinned;
    private boolean highlighted;
    private boolean inLayout = true;
    private boolean destroyed;

    private JComponent topComponent;

    /** Shows the component above the window's content, replacing the one shown before. */
    public void setTopComponent(JComponent component) {
        java.awt.Container pane = getContentPane();
        if (topComponent != null) {
            pane.remove(topComponent);
        }
        topComponent = component;
        if (component != null) {
            pane.add(component, java.awt.BorderLayout.NORTH);
        }
        pane.revalidate();
        pane.repaint();
    }

    protected DockableWindow() {
    }

    protected DockableWindow(String title) {
        super(title);
    }

    /** State flags read by the desktop helpers. */
    public static StringUtils[] stateFlags() {
        return stateFlags;
    }

    public static StringUtils[] getFlags() {
        return stateFlags;
    }

    public static void setFlags(StringUtils[] flags) {
        stateFlags = flags;
    }

    /** Whether the component is, or sits in, a window that can be docked. */
    public static boolean isDockable(Object target) {
        if (target instanceof DockableWindow) {
            return true;
        }
        return target instanceof Component
            && SwingUtilities.getAncestorOfClass(DockableWindow.class, (Component) target) != null;
    }

    /** Docks this window into the desktop, shown by the given frame. */
    public void dock(DesktopHost desktop, DesktopFrame frame, boolean tabbed) {
        this.desktop = desktop;
        this.frame = frame;
        this.tabbed = tabbed;
        frame.setDockable(this);
        fireDesktopChanged();
    }

    /** Takes this window out of its desktop; it floats again. */
    public void undock() {
        this.desktop = null;
        this.frame = null;
        this.tabbed = false;
        this.desktopPanel = null;
        fireDesktopChanged();
    }

    private void fireDesktopChanged() {
        for (DesktopListener l : new ArrayList<>(desktopListeners)) {
            l.desktopChanged(this, desktop);
        }
        boolean fullScreen = getExtendedState() == MAXIMIZED_BOTH;
        for (DesktopStateListener l : new ArrayList<>(stateListeners)) {
            l.stateChanged(fullScreen);
        }
    }

    /** The desktop frame the window is docked in; null while it floats. */
    public PortfolioTransferHandler getDockedFrame() {
        return frame instanceof PortfolioTransferHandler ? (PortfolioTransferHandler) frame : null;
    }

    public boolean isDocked() {
        return frame != null;
    }

    public boolean isUndocked() {
        return frame == null;
    }

    /** A window still docked to a desktop that is alive. */
    public boolean isAttached() {
        return frame != null && desktop != null && !frame.isClosed();
    }

    /** True once the window has been disposed. */
    public boolean destroyed() {
        return destroyed;
    }

    public boolean isClosed() {
        return destroyed;
    }

    /** True while the docked frame is shown floating outside its desktop. */
    public boolean isFloatingFrame() {
        return frame != null && frame.isFloatingFrame();
    }

    public boolean isFloatingWindow() {
        return frame != null && desktop != null && desktop.isFloating();
    }

    public boolean isTabbed() {
        return tabbed && frame != null;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** The session's open page this window shows, the one titled as the window; null when it shows none. */
    public jclient.Page getPage() {
        jclient.ClientContext context = jclient.ClientContext.getInstance();
        if (context == null || context.getPageManager() == null) {
            return null;
        }
        for (jclient.Page page : context.getPageManager().getOpenPages()) {
            if (page.getTitle().equals(getTitle())) {
                return page;
            }
        }
        return null;
    }

    public boolean isInLayout() {
        return inLayout;
    }

    public void setInLayout(boolean inLayout) {
        this.inLayout = inLayout;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if (frame != null) {
            frame.repaint();
        }
    }

    public DesktopHost getDesktop() {
        return desktop;
    }

    private final DockTabPanel tabPanel = new DockTabPanel(this);

    /** The tab the window shows in its host's dock. */
    public DockTabPanel getTabPanel() {
        return tabPanel;
    }

    @Override
    public DesktopPanel getDesktopPanel() {
        return desktopPanel;
    }

    public void setDesktopPanel(DesktopPanel desktopPanel) {
        this.desktopPanel = desktopPanel;
    }

    public DesktopFrame getDockHost() {
        return frame;
    }

    /** The desktop frame that shows this window while docked. */
    public DesktopFrame getDockable() {
        return frame;
    }

    public DesktopFrame getDockFrame() {
        return frame;
    }

    /** The desktop frame the window is docked in, or null while floating. */
    public DesktopFrame getDock() {
        return frame;
    }

    /** The holder of the frame the window's desktop is shown in; null while not docked. */
    public FrameHolder getDockingInfo() {
        return desktop != null ? desktop.getFrameHolder() : null;
    }

    public DesktopFrame getOwnerFrame() {
        return frame;
    }

    /** What a popup should anchor to: the docked frame, or this window. */
    public Component getDockedWindow() {
        return frame != null ? frame : this;
    }

    /** The top-level window the content is shown in right now. */
    public Window getWindow() {
        return frame != null && desktop != null && desktop.getFrameHolder() != null
            ? desktop.getFrameHolder().getFrame() : this;
    }

    public Window getParentWindow() {
        Window w = getWindow();
        return w.getOwner() != null ? w.getOwner() : w;
    }

    /** The frame whose content and root panes hold this window's content right now. */
    public JFrame getHost() {
        Window w = getWindow();
        return w instanceof JFrame ? (JFrame) w : this;
    }

    /** The title area: the docked frame's title pane, or the floating frame's root pane. */
    public JComponent getHeader() {
        JRootPane root = frame != null ? frame.getRootPane() : getRootPane();
        return root;
    }

    /** A short tag naming this kind of window, for usage reports. */
    public String windowTag() {
        return getClass().getSimpleName();
    }

    public void applySettings(FrameSettings settings) {
        if (settings.getBounds() != null) {
            setBounds(settings.getBounds());
        }
        setResizable(settings.isResizable() || settings.getBounds() == null);
        if (settings.isMaximized()) {
            setExtendedState(MAXIMIZED_BOTH);
        }
        this.tabbed = settings.getTabs() != null;
        if (settings.getContent() != null) {
            this.desktop = settings.getContent();
        }
    }

    @Override
    public void setBounds(Rectangle r) {
        if (frame != null) {
            frame.setBounds(r);
        } else {
            super.setBounds(r);
        }
    }

    @Override
    public void toFront() {
        if (frame != null) {
            frame.activate();
            frame.toFront();
        } else {
            super.toFront();
        }
    }

    /** Called when this window, or its docked frame, becomes the active one. */
    public void onActivated() {
        setHighlighted(false);
    }

    public void addDesktopListener(DesktopListener l) {
        if (!desktopListeners.contains(l)) {
            desktopListeners.add(l);
        }
    }

    public void removeDesktopListener(DesktopListener l) {
        desktopListeners.remove(l);
    }

    /** Registers the listener once; setting it again does not add it twice. */
    public void setDesktopListener(DesktopStateListener l) {
        stateListeners.remove(l);
        stateListeners.add(l);
    }

    public void removeDesktopStateListener(DesktopStateListener l) {
        stateListeners.remove(l);
    }

    public void addCloseListener(trader.common.FrameEventListener l) {
        closeListeners.add(l);
    }

    public void removeCloseListener(trader.common.FrameEventListener l) {
        closeListeners.remove(l);
    }

    /** Tells the close listeners, then leaves the desktop. */
    protected void fireClosed(trader.common.FrameEvent event) {
        for (trader.common.FrameEventListener l : new ArrayList<>(closeListeners)) {
            l.onFrameEvent(event);
        }
    }

    @Override
    public void dispose() {
        destroyed = true;
        DesktopFrame f = frame;
        if (f != null) {
            undock();
            f.dispose();
        }
        super.dispose();
    }
}
