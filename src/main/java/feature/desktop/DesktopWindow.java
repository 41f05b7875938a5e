package feature.desktop;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import feature.font.FontType;

import jclient.ClientContext;
import jclient.TradingTab;

import trader.common.WindowOptions;
import trader.tab.TabContent;

import veldaren.plaf.ContentPane;

/**
 * A window of a trading tab's desktop: a header, a toolbar and a content pane. It stands alone or
 * inside a desktop container; the tab's window manager keeps it while it is open.
 */
public class DesktopWindow extends JInternalFrame implements DesktopItem, TabContent {
    private static final long serialVersionUID = 1L;

    /** The strip over the window's content; a docked header is drawn as part of the container. */
    public static class Header extends JPanel {
        private static final long serialVersionUID = 1L;
        private boolean docked;

        public Header() {
            super(new BorderLayout());
        }

        public boolean isDocked() {
            return docked;
        }

        public void setDocked(boolean docked) {
            this.docked = docked;
            setVisible(!docked);
        }

        private final JLabel titleLabel = new JLabel();

        /** Shows the title at the start of the strip. */
        public void f(String title) {
            if (titleLabel.getParent() == null) {
                add(titleLabel, BorderLayout.WEST);
            }
            titleLabel.setText(title);
        }
    }

    /** The window's toolbar, shown or hidden. */
    public static class Toolbar extends JToolBar {
        private static final long serialVersionUID = 1L;

        public Toolbar() {
            setFloatable(false);
        }

        public void setShown(boolean shown) {
            setVisible(shown);
        }

        public boolean isShown() {
            return isVisible();
        }
    }

    /** The settings the window is drawn with. */
    public static class WindowSettings {
        private volatile double scale = 1.0;

        /** The factor the window's fonts and sizes are scaled by. */
        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale > 0 ? scale : 1.0;
        }
    }

    /** Puts the window back where it was last shown. */
    public class Restorer {
        private Rectangle lastBounds;

        /** Keeps the window's bounds as they are now. */
        public void save() {
            lastBounds = getBounds();
        }

        /** Gives the window its kept bounds; a window shown for the first time is laid out anew. */
        public void restore() {
            if (lastBounds != null && !lastBounds.isEmpty()) {
                setBounds(lastBounds);
            } else {
                layoutWindow();
            }
        }
    }

    /** Keeps the frame state (normal, iconified, maximized) and the normal bounds last seen on the window. */
    public static class StateHandler {
        private int lastState;
        private Rectangle normalBounds;

        /** Takes the window's current state; the bounds are kept only while it is in normal state. */
        public void update(DesktopWindow window) {
            int state = 0;
            if (window.isIcon()) {
                state |= java.awt.Frame.ICONIFIED;
            }
            if (window.isMaximum()) {
                state |= java.awt.Frame.MAXIMIZED_BOTH;
            }
            lastState = state;
            if (state == 0) {
                normalBounds = window.getBounds();
            }
        }

        public int getLastState() {
            return lastState;
        }

        /** The bounds the window last had in normal state; null before the first update. */
        public Rectangle getNormalBounds() {
            return normalBounds == null ? null : new Rectangle(normalBounds);
        }
    }

    /** The state handler of the window. */
    static StateHandler stateHandlerOf(DesktopWindow window) {
        return window.stateHandler;
    }

    private final StateHandler stateHandler = new StateHandler();
    private final TradingTab tradingTab;
    private final WindowManager windowManager;
    private final WindowOptions options;
    private final String key;
    private final Header header = new Header();
    private final Toolbar toolbar = new Toolbar();
    private final ContentPane pane = new ContentPane();
    private final JLabel loadingIndicator = new JLabel();
    private final WindowSettings windowSettings = new WindowSettings();
    private final Restorer restorer = new Restorer();
    private volatile FontType fontType = FontType.GLOBAL;
    private volatile Container desktopContainer;
    private volatile String containerMarker;
    private volatile boolean destroyed;

    public DesktopWindow(TradingTab tradingTab, WindowManager windowManager, WindowOptions options, String key) {
        super(key == null ? "" : key, true, true, true, true);
        this.tradingTab = tradingTab;
        this.windowManager = windowManager;
        this.options = options == null ? WindowOptions.DEFAULT : options;
        this.key = key;
        JPanel north = new JPanel(new BorderLayout());
        north.add(header, BorderLayout.NORTH);
        north.add(toolbar, BorderLayout.SOUTH);
        JPanel body = new JPanel(new BorderLayout());
        body.add(north, BorderLayout.NORTH);
        body.add(pane, BorderLayout.CENTER);
        header.add(loadingIndicator, BorderLayout.EAST);
        setContentPane(body);
        if (windowManager != null) {
            windowManager.add(this);
        }
    }

    /** A window showing the component (e.g. a tab's quote zone) in the container, under the container's name. */
    public DesktopWindow(Container container, javax.swing.JComponent content) {
        this(null, null, WindowOptions.DEFAULT, container == null ? null : container.getName());
        pane.setLayout(new BorderLayout());
        pane.add(content, BorderLayout.CENTER);
        setContainer(container, container == null ? null : container.getName());
    }

    public String getKey() {
        return key;
    }

    public TradingTab getTradingTab() {
        return tradingTab;
    }

    public WindowOptions getOptions() {
        return options;
    }

    @Override
    public boolean isSingleInstance() {
        return false;
    }

    /** True when the window may be docked into a container. */
    public boolean isDockable() {
        return true;
    }

    /** True when the window may be taken out of its container. */
    public boolean isDetachable() {
        return true;
    }

    /** True when the window may be shown next to the item; a single-instance item only once. */
    protected boolean canCoexistWith(DesktopItem item) {
        return !isSingleInstance() || item == null || item.getClass() != getClass();
    }

    /** Brings the window's menu up to date. */
    public void updateMenu() {
        if (getJMenuBar() != null) {
            getJMenuBar().revalidate();
            getJMenuBar().repaint();
        }
    }

    /** The workspace the window belongs to, with its configuration and fonts. */
    public Workspace getWorkspace() {
        return Workspace.current();
    }

    /** The session the window works in. */
    public ClientContext getSession() {
        return ClientContext.getInstance();
    }

    @Override
    public FontType getFontType() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType == null ? FontType.GLOBAL : fontType;
    }

    /**
     * Shows or hides the window in its container. Removing themes drops the container's colours
     * from the window; resetting gives it the default background.
     */
    public void setContainerState(boolean makeVisible, boolean removeThemes, boolean resetThemeDefault) {
        if (removeThemes || resetThemeDefault) {
            pane.setBackground(ContentPane.defaultStyle());
        }
        if (isInContainer()) {
            internalSetVisible(makeVisible);
        }
    }

    /** The marker of the container the window sits in; null when it stands alone. */
    public String containerMarker() {
        return containerMarker;
    }

    /** Puts the window in the container under the marker; a null container takes it out. */
    public void setContainer(Container container, String marker) {
        this.desktopContainer = container;
        this.containerMarker = container == null ? null : marker;
    }

    public Container getContainer() {
        return desktopContainer;
    }

    public boolean isInContainer() {
        return desktopContainer != null;
    }

    public Header getHeader() {
        return header;
    }

    /** What hint popups about the window point at: its header, which holds the mode controls. */
    public java.awt.Component getPopupOwner() {
        return header;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ContentPane getPane() {
        return pane;
    }

    public JComponent getLoadingIndicator() {
        return loadingIndicator;
    }

    /** The decorator installed around the window's content; null when none is. */
    public veldaren.plaf.PanelDecorator getPanelDecorator() {
        return veldaren.plaf.PanelDecorator.findFor(this);
    }

    public WindowSettings getWindowSettings() {
        return windowSettings;
    }

    public Restorer getRestorer() {
        return restorer;
    }

    /** True when the window's content holds a tab host, so the window shows tabs. */
    public boolean isTabbed() {
        return !findTabHosts(pane, new java.util.ArrayList<>()).isEmpty();
    }

    /** The tab host shown in the window's content: the first one showing, else the first one; null when untabbed. */
    public feature.tabs.TabHost getSelectedTab() {
        java.util.List<feature.tabs.TabHost> hosts = findTabHosts(pane, new java.util.ArrayList<>());
        for (feature.tabs.TabHost host : hosts) {
            if (host.asComponent() != null && host.asComponent().isShowing()) {
                return host;
            }
        }
        return hosts.isEmpty() ? null : hosts.get(0);
    }

    private static java.util.List<feature.tabs.TabHost> findTabHosts(Container container, java.util.List<feature.tabs.TabHost> found) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof feature.tabs.TabHost) {
                found.add((feature.tabs.TabHost) child);
            } else if (child instanceof Container) {
                findTabHosts((Container) child, found);
            }
        }
        return found;
    }

    /** Shows or hides the window itself, whatever its container does. */
    public void internalSetVisible(boolean makeVisible) {
        if (!makeVisible) {
            restorer.save();
        }
        super.setVisible(makeVisible);
    }

    /** Shows the window in its container at the bounds. */
    public void showInContainer(Rectangle bounds) {
        Container container = desktopContainer;
        if (container != null && getParent() != container) {
            container.add(this);
        }
        if (bounds != null && !bounds.isEmpty()) {
            setBounds(bounds);
        }
        super.setVisible(true);
        if (container != null) {
            container.validate();
            container.repaint();
        }
    }

    /** Shows the window and brings it forward. */
    public void showWindow() {
        internalSetVisible(true);
        toFront();
    }

    /** Lays the window out at its preferred size. */
    public void layoutWindow() {
        pack();
        validate();
    }

    /** Shows the content again, e.g. after its data changed. */
    protected void refreshContent() {
        pane.refresh();
    }

    /** Closes the window; with windowRemoved it leaves its tab for good. */
    public void destroyWindow(boolean windowRemoved) {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (windowManager != null) {
            windowManager.remove(this);
        }
        if (windowRemoved) {
            dispose();
        } else {
            super.setVisible(false);
        }
    }

    /** The user closed the window's frame. */
    public void onCloseFrame(boolean windowRemoved, int reason) {
        destroyWindow(windowRemoved);
    }

    public void destroy() {
        destroyWindow(true);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Same as getPane. */
    public ContentPane b() {
        return pane;
    }

    /** Same as getHeader. */
    public Header N() {
        return header;
    }

    /** Lays out and redraws the header after its title changed. */
    public void M() {
        header.revalidate();
        header.repaint();
    }
}
