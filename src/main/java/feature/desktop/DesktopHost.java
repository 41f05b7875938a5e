package feature.desktop;

import feature.mainwin.MenubarType;
import feature.mainwin.ToolbarType;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowEvent;

import jclient.ClientContext;

import belvalio.WindowConfiguration;

import veldaren.plaf.BladeRootPaneUI;

/**
 * A desktop window as the rest of the client sees it: window mode and state, tab panels, layout
 * saving and restoring, bars and configuration, plus font ownership and the DesktopView contract.
 */
public interface DesktopHost extends
    feature.font.FontOwner,
    DesktopView
{
    WindowFlags getWindowFlags();

    /** The desktop state of this window, e.g. its trading mode. */
    default Desktop getDesktop() {
        return Desktop.of(this);
    }

    /**
     * DesktopVisibilityListener calls this on every visibility change, before it refreshes the tab
     * controller.
     */
    void reload();

    boolean isDocked();

    boolean isFloating();

    boolean isLocked();

    boolean isDesktopActive();

    boolean isMaximized();

    boolean isMinimized();

    Contract2 getTitleBar();

    void setWindowMode(IDesktopWindow.DesktopWindowMode mode);

    boolean hasCustomDesktopType();

    String getDesktopName();

    String getDesktopTitle();

    MarketplaceReimportCallback getTabSet();

    feature.tabs.TabController getTabController();

    /** Selects which tab the desktop shows; usage reports name the selected one. */
    default feature.tabs.TabController getShapeSelector() {
        return getTabController();
    }

    feature.event.SummaryModel getEventHandler();

    feature.tabs.TabHost getTabPanel();

    /** The desktop tabs of this window. */
    DesktopTabs getTabManager();

    /** The side bar beside the desktop tabs; desktops leave its width free. */
    java.awt.Component getSideBar();

    /** Mouse adapter put on every content component of the desktop, or null when there is none. */
    MouseAdapter getContentMouseAdapter();

    feature.tabs.TabHost findTabPanel(String name);

    feature.tabs.TabHost findOrCreateTabPanel(String name, DesktopConfiguration cfg);

    AccountChangeListener getDesktopLayout();

    /** The layout settings of the desktop, as getDesktopLayout. */
    default AccountChangeListener getDesktopSettings() {
        return getDesktopLayout();
    }

    /** The host's tab set with its settings, as getTabSet. */
    default MarketplaceReimportCallback getHostSettings() {
        return getTabSet();
    }

    boolean isSnapEnabled();

    boolean isDesktopResizable();

    default boolean isResizable() {
        return isDesktopResizable();
    }

    Rectangle getDesktopBounds();
    /** Bounds of the host window on screen. */
    Rectangle getBounds();
    /** Lock state of this desktop's layout. */
    LockModel getLockModel();

    boolean isMovable();

    FrameHolder getFrameHolder();

    /** The listeners told when the desktop scrolls or its windows move. */
    DesktopMoveListeners getActionHandler();

    /** The live list behind getActionHandler, for callers that add and remove listeners directly. */
    default java.util.List<veldaren.plaf.blade.DesktopMoveListener> desktopListeners() {
        return getActionHandler().listeners();
    }

    PricingLoader getWindowState();

    void setOnTop(boolean onTop);

    boolean isDesktopFocused();

    /** Whether the host finished building and may lay out its desktops. */
    boolean isReady();

    /** Whether another tab may be opened in the host. */
    boolean canOpenTab();

    boolean isTabBarVisible();

    /** Whether the bottom bar shows the tab bar. */
    default boolean showsTabBar() {
        return isTabBarVisible();
    }

    /** Whether the bottom bar shows the market data source indicator. */
    default boolean isGfisEnabled() {
        return ClientContext.hasInstance() && ClientContext.getInstance().isFeatureEnabled("gfis");
    }

    /** The desktop as a window holder. */
    default DesktopHost getView() {
        return this;
    }

    /** The window the desktop is shown in, or null while it is in none. */
    /** Shows a window of the session over the desktop window; brought to the front when activate is set. */
    default void addWindow(java.awt.Window window, boolean activate) {
        java.awt.Window host = getWindow();
        if (host != null && host != window) {
            window.setLocationRelativeTo(host);
        }
        if (activate) {
            window.setVisible(true);
            window.toFront();
        }
    }

    default java.awt.Window getWindow() {
        if (this instanceof java.awt.Window) {
            return (java.awt.Window) this;
        }
        return this instanceof java.awt.Component ? javax.swing.SwingUtilities.getWindowAncestor((java.awt.Component) this) : null;
    }

    /** The desktop of the selected tab. */
    DesktopPane getActiveDesktop();

    /** The desktop now shown, whose frames lie in layers; getActive gives the current frame. */
    default DesktopPane getLayers() {
        return getActiveDesktop();
    }

    /** The layout of the host window, which also holds the window's decorator. */
    DecoratedLayout getLayout();

    /** What the desktop is, as usage reports describe it: its kind. */
    default DesktopType getDescriptor() {
        return getDesktopType();
    }

    /** The kind of desktop, which names its help pages. */
    default DesktopType getContracts() {
        return getDesktopType();
    }

    void setTabSide(int side, boolean enabled);

    void restoreLayout();

    void setVisibility(boolean visible, boolean floating);

    void saveLayout();

    void setDisplayFlags(boolean first, boolean second, boolean third);

    void activate();

    trader.common.hotkey.HotkeyHandler getHotkeyHandler();

    void setFullScreen(boolean fullScreen);

    WindowEvent dispatchWindowEvent(WindowEvent windowEvent);

    void setDesktopBounds(Rectangle bounds);

    void updateLayout();

    Dimension computeDockSize(boolean isActive, Rectangle parentBounds);

    void setDesktopLocation(int x, int y);

    void setRestoreBounds(Rectangle r);

    void setDesktopTitle(String title);

    WindowConfiguration getWindowConfiguration();

    BladeRootPaneUI getRootPaneUI();

    ThreadStateGuard getTabHost();

    /** The panes of the host and the windows docked for them; null for a host without docking. */
    DockManager getDockManager();

    /** The top window the host lives in. */
    HostFrame getHostFrame();

    /** The frame that contains this desktop. */
    default HostFrame getContainer() { return getHostFrame(); }

    /**
     * Shows the window: one that is not a window of its own is docked into this desktop first;
     * then it is made visible and brought to the front.
     */
    default void show(DockableWindow window, boolean ownWindow) {
        if (window == null) {
            return;
        }
        if (!ownWindow && getDockManager() != null) {
            getDockManager().dock(window);
        }
        window.setVisible(true);
        window.toFront();
    }

    /** The top window the desktop lives in. */
    /** The bounds of the window the desktop is shown in; the desktop's own bounds without one. */
    default Rectangle getFrameBounds() {
        java.awt.Window w = getFrame();
        return w != null ? w.getBounds() : getBounds();
    }

    /** Brings the desktop to the front when made active. */
    default void setActive(boolean active) {
        if (active) {
            activate();
        }
    }

    default java.awt.Window getFrame() {
        return getHostFrame().getWindow();
    }

    void onSelectedTabChanged();

    boolean isTabbed();

    void applyConfiguration(DesktopConfiguration cfg);

    DesktopType getDesktopType();

    DesktopType getDefaultDesktopType();

    ToolbarType getToolbarType();

    MenubarType getMenubarType();

    ClientContext getClientHandle();

    boolean isReadOnly();

    DesktopPanel getStatusBar();

    /** What switches the host between its desktops; the active one is the host's desktop panel. */
    default feature.tabs.TabsController tabsController() {
        return this::getStatusBar;
    }

    MouseAdapter getMouseHandler();

    /**
     * Primary status comes only from the desktop type, so getDesktopType must not return null on a
     * host that is asked isPrimary.
     */
    @Override
    default boolean isPrimary() {
        return getDesktopType().isPrimary();
    }


    /** The tab host new pages of the desktop open in: its tab panel. */
    default feature.tabs.TabHost getHost() {
        return getTabPanel();
    }

    /** Whether content goes to the primary container first: desktops that stay in place do. */
    default boolean prefersPrimary() {
        return !isFloating();
    }

    /** Same as getTabPanel. */
    default feature.tabs.TabHost G() {
        return getTabPanel();
    }

    /** The screen area the host lays its desktops out in: the bounds of its window. */
    default Rectangle getLayoutArea() {
        return getFrameBounds();
    }

    /** Whether the host's window is the active window. */
    default boolean isActive() {
        java.awt.Window window = getWindow();
        return window != null && window.isActive();
    }

    /** What enables and disables the host's frame: the holder of the frame. */
    default FrameHolder getFrameController() {
        return getFrameHolder();
    }

    /** The saved configurations of the frames inside the host's window, by frame key. */
    default java.util.Map<String, Object> getFrameConfigurations() {
        WindowConfiguration cfg = getWindowConfiguration();
        return cfg == null ? java.util.Collections.emptyMap() : cfg.getChildren();
    }

    /** Tells whether a frame of the host's desktop is being resized or laid out. */
    default ResizeTracker getResizeTracker() {
        return new ResizeTracker(this);
    }

    /** Selects frames of the host's desktops and tells whether a selection is under way. */
    default SelectionTracker getSelectionTracker() {
        return SelectionTracker.of(this);
    }
}
