package jclient;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import belvalio.DisplayType;
import belvalio.WindowConfiguration;

import feature.desktop.AccountChangeListener;
import feature.desktop.DecoratedLayout;
import feature.desktop.DesktopConfiguration;
import feature.desktop.DesktopHost;
import feature.desktop.DesktopMoveListeners;
import feature.desktop.DesktopPane;
import feature.desktop.DesktopPanel;
import feature.desktop.DesktopTabs;
import feature.desktop.DesktopType;
import feature.desktop.Desktops;
import feature.desktop.DockManager;
import feature.desktop.FrameHolder;
import feature.desktop.HostFrame;
import feature.desktop.IDesktopWindow;
import feature.desktop.LockModel;
import feature.desktop.WindowFlags;
import feature.font.FontType;
import feature.mainwin.MainFrameDetector;
import feature.mainwin.MenubarType;
import feature.mainwin.ToolbarType;
import feature.tabs.TabController;
import feature.tabs.TabHost;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.PanelDecorator;

/**
 * The application's main window: the frame the session's toolbar, menus and pages live in. It
 * becomes the session's main frame when made. It is the main desktop: its pages are desktop
 * tabs, shown under the toolbar, saved with the layout and restored from it.
 */
public class MainWindow extends JFrame implements AppWindow, DesktopHost, feature.desktop.Contract2,
        feature.desktop.MarketplaceReimportCallback, jclient.DesktopFrame {

    private final ClientContext context;
    private final FrameDialogManager dialogManager = new FrameDialogManager();

    /** Opens dialogs over this window, one of each kind at a time. */
    public FrameDialogManager getDialogManager() {
        return dialogManager;
    }

    /** The frame of the window: the window itself. */
    public JFrame getFrame() {
        return this;
    }

    public MainWindow( ClientContext context, String title) {
        super( title);
        this.context = context != null ? context : ClientContext.getInstance();
        this.closedTabsMenu = new ClosedTabsMenu( this.context);
        this.context.setMainFrame( this);
        // the frame's own layout becomes the decorated one, keeping what it lays out
        this.layout = new WindowLayout( super.getLayout());
        setRootPaneCheckingEnabled( false);
        super.setLayout( this.layout);
        setRootPaneCheckingEnabled( true);
        getRootPane().setUI( new BladeRootPaneUI());
        // the hotkey actions run on the window's components find the window's handler here
        getRootPane().putClientProperty( trader.common.hotkey.HotkeyHandler2.HOTKEY_PROPERTY, hotkeyActions);
        this.tabController = new TabController( this, FontType.MAIN_WIN);
        this.tabController.getDesktopPanel().addTabListener( index -> onSelectedTabChanged());
        this.eventHandler = new feature.event.WindowEventRouter( this);
        this.hotkeyHandler = new trader.common.hotkey.HotkeyHandler( this.context.getHotkeyMgr(), this);
        this.statusBar = new DesktopPanel( this);
        getContentPane().add( this.tabController, java.awt.BorderLayout.CENTER);
        // the toolbar hands the pages it opens to the main window's desktop
        jtoolbar.JtsToolbar.addPageListener( this.toolbarPages);
    }

    /**
     * Opens on the window's desktop each page its toolbar opens: one whose button is in this
     * window, or, opened from no component, the session's main window's.
     */
    private final java.awt.event.ActionListener toolbarPages = e -> {
        Object source = e.getSource();
        boolean mine = source instanceof java.awt.Component
                ? javax.swing.SwingUtilities.getWindowAncestor( ( java.awt.Component) source) == this
                : getFrameContext().getMainFrame() == this;
        if ( mine) {
            openPage( e.getActionCommand());
        }
    };

    /** Opens the page of the id as a page of the desktop, under its text, and shows it. */
    public TabHost openPage( String id) {
        String name = new trader.common.tag.Tag( id).getText();
        DesktopConfiguration page = new DesktopConfiguration();
        page.setName( name);
        page.setTabName( name);
        TabHost tab = findOrCreateTabPanel( name, page);
        selectPage( tab);
        this.activePage = new jclient.page.Page( id, ( e, tracker) -> openPage( id));
        return tab;
    }

    /** The toolbar page the window opened last; opening it shows that page again. */
    private jclient.page.Page activePage;

    public jclient.page.Page getActivePage() {
        return this.activePage;
    }

    @Override
    public void dispose() {
        jtoolbar.JtsToolbar.removePageListener( toolbarPages);
        super.dispose();
    }

    /** The portfolio pages of the main window. */
    public final class PortfolioTabs {
        /** Brings the open portfolio page forward and makes it the active page; logged when none is open. */
        public void openPortfolio() {
            portfolio.PortfolioContext2 page = context.pageManager().portfolioPage( true, trader.tab.PlacementStrategy.ACTIVATE);
            if ( page == null) {
                org.apache.logging.log4j.LogManager.getLogger( MainWindow.class).warn( "No portfolio page is open");
            }
        }

        /** Shows the portfolio page; as openPortfolio. */
        public void show() {
            openPortfolio();
        }
    }

    private final PortfolioTabs portfolioTabs = new PortfolioTabs();

    public PortfolioTabs getPortfolioTabs() { return portfolioTabs; }

    /** The portfolio view of the window; as getPortfolioTabs. */
    public PortfolioTabs getPortfolioView() { return portfolioTabs; }

    private final ClosedTabsMenu closedTabsMenu;

    private final LayoutEditor layoutEditor = new LayoutEditor();

    private final MainWindowOverlay overlay = new MainWindowOverlay( this);

    /** The veil laid over the window while an action opens a page and points at a part of it. */
    public MainWindowOverlay getOverlay() {
        return overlay;
    }

    /** Applies column layouts in the window. */
    public LayoutEditor getLayoutEditor() {
        return layoutEditor;
    }

    private final java.util.concurrent.atomic.AtomicInteger observers = new java.util.concurrent.atomic.AtomicInteger();

    /** A live view (such as a running scan) starts watching the session from this window. */
    public void attachObserver() {
        observers.incrementAndGet();
    }

    /** A live view stops watching; never below none. */
    public void detachObserver() {
        observers.updateAndGet( n -> Math.max( 0, n - 1));
    }

    public boolean hasObservers() {
        return observers.get() > 0;
    }

    private final trader.tab.TabActivator tabActivator = new trader.tab.TabActivator();

    /** Brings a tab to the front in its window. */
    private final feature.advisorsetup.core.ExpiryFilter expiryFilter = new feature.advisorsetup.core.ExpiryFilter();

    /** Finds the window advisor setup pages open in, from the last selection. */
    public feature.advisorsetup.core.ExpiryFilter getExpiryFilter() {
        return expiryFilter;
    }

    private final MainWindowState windowState = new MainWindowState();

    /** The pending/resolved state of the window (getState() is the frame's own int state). */
    public MainWindowState getWindowState() {
        return windowState;
    }

    public trader.tab.TabActivator getTabActivator() {
        return tabActivator;
    }

    /** The menu of the desktop tabs the user closed. */
    public ClosedTabsMenu getClosedTabsMenu() {
        return closedTabsMenu;
    }

    /** The settings the window is shown with: its session's. */
    /** The manager of the session's hotkeys. */
    public pelbetec.HotkeyMgr getHotkeyManager() {
        return context.getHotkeyMgr();
    }

    /** The hotkey handler of the window's pages, which acts on the current page; its root pane names it. */
    private final TradingHotkeyActions hotkeyActions = new TradingHotkeyActions();

    public trader.common.hotkey.HotkeyHandler2 getHotkeyActions() {
        return hotkeyActions;
    }

    public belvalio.Settings getSettings() {
        return context.getSettings();
    }

    /** Whether the main window hosts the desktop pages: it is the desktop host. */
    public boolean hasDesktop() {
        return isDesktop();
    }

    /** Whether the window hosts a desktop of windows: true only for a desktop host. */
    @Override
    public boolean isDesktop() {
        return this instanceof feature.desktop.DesktopHost;
    }

    /** The session the window belongs to. */
    public ClientContext getFrameContext() {
        return context;
    }

    /** Opens the market scanners of the window's session. */
    public scanner.ScannerWindows scanners() {
        return context.getFeatures().scanners();
    }

    /** Opens the account window of the window's session. */
    public jalrotor.marketvalue.AccountWindows accountWindow() {
        return context.getFeatures().accounts();
    }

    /** The activity monitor windows of the window's session. */
    public feature.activitymonitor.ActivityMonitors activityMonitors() {
        return context.getFeatures().activityMonitors();
    }

    /** The company calendar of the window's session, which shows the events of the contracts put to it. */
    public feature.company.DialogHost companyEventsPanel() {
        return context.getDialogHost();
    }

    private final ViewSettings viewSettings = new ViewSettings();

    /** How the window shows its pages. */
    public ViewSettings getViewSettings() {
        return viewSettings;
    }

    /** Makes the display type the session's price display and redraws the window's tables. */
    public void apply( DisplayType displayType) {
        context.getSettings().setDisplayType( displayType);
        viewSettings.fireChanged();
        repaint();
    }

    /** An area docked at one side of the window that can be shown, hidden and redrawn. */
    public final class DockedPanel {
        private final javax.swing.JPanel component = new javax.swing.JPanel( new java.awt.BorderLayout());
        private final String side;

        DockedPanel( String side) {
            this.side = side;
        }

        /** The area's component, which its content is added to. */
        public javax.swing.JPanel getComponent() {
            return component;
        }

        /** The orders selected in the orders view the area holds; empty when it holds none. */
        public java.util.List<Order> getSelectedOrders() {
            feature.blotter.BlotterTicketView view = trader.common.ComponentUtils.findDescendant( component, feature.blotter.BlotterTicketView.class);
            return view == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>( view.getSelectedOrders());
        }

        public boolean isOpen() {
            return component.getParent() != null && component.isVisible();
        }

        /** Docks the area at its side of the window and shows it. */
        public void open() {
            if ( component.getParent() == null) {
                getContentPane().add( component, side);
            }
            component.setVisible( true);
            getContentPane().revalidate();
            MainWindow.this.repaint();
        }

        /** Hides the area and takes it out of the window. */
        public void close() {
            component.setVisible( false);
            if ( component.getParent() != null) {
                component.getParent().remove( component);
            }
            getContentPane().revalidate();
            MainWindow.this.repaint();
        }

        /** Lays the area's content out again and redraws it. */
        public void refresh() {
            component.revalidate();
            component.repaint();
        }
    }

    private final DockedPanel displayPanel = new DockedPanel( java.awt.BorderLayout.EAST);

    private final DockedPanel orderPanel = new DockedPanel( java.awt.BorderLayout.SOUTH);

    /** The display area at the side of the window, shown while the session's display flag is on. */
    public DockedPanel getDisplayPanel() {
        return displayPanel;
    }

    /** The toolbar the window shows; null when it shows none. */
    public jtoolbar.JtsToolbar getToolbar() {
        return ClientContext.findToolbar( getContentPane());
    }

    /** The order entry area at the bottom of the window. */
    public DockedPanel getOrderPanel() {
        return orderPanel;
    }

    /** The factory of the model allocation window opened from this window. */
    public trader.faModelAllocation.FaModelAllocationWindowManager getAllocationManager() {
        ClientContext context = this.context;
        return context == null || context.getFactory() == null ? null : context.getFactory().getFaModelAllocation();
    }

    /** Tells the window's views the settings changed, so they show them, and redraws the window. */
    public void refresh() {
        viewSettings.fireChanged();
        repaint();
    }

    // the window's desktop

    private final DesktopTabs desktopTabs = new DesktopTabs( this);
    private final DockManager dockManager = new DockManager();
    private final LockModel lockModel = new LockModel();
    private final AccountChangeListener desktopLayout = new AccountChangeListener();
    private final DesktopMoveListeners moveListeners = new DesktopMoveListeners();
    /** The configuration the window and its pages are saved in, under the main frame's factory. */
    private final WindowConfiguration configuration = new WindowConfiguration( MainFrameDetector.MAIN_FRAME, "MainWindow");
    private final WindowLayout layout;
    private final TabController tabController;
    private final feature.event.SummaryModel eventHandler;
    private final trader.common.hotkey.HotkeyHandler hotkeyHandler;
    private final DesktopPanel statusBar;
    private volatile DesktopType desktopType = DesktopType.MAIN;
    private volatile String desktopName = DesktopType.MAIN.getDefaultName();
    private volatile ToolbarType toolbarType = ToolbarType.DEFAULT;
    private volatile MenubarType menubarType = MenubarType.DEFAULT;
    private volatile boolean floating;
    private volatile boolean readOnly;
    private volatile boolean tabBarVisible = true;
    private volatile boolean snapEnabled;
    private volatile boolean ready;
    private volatile Rectangle restoreBounds;

    /** Activates the window when its content is pressed. */
    private final MouseAdapter contentMouseAdapter = new MouseAdapter() {
        @Override
        public void mousePressed( MouseEvent e) {
            activate();
        }
    };

    /** The top window the desktop lives in: this window, saved under the configuration's key. */
    private final HostFrame hostFrame = new HostFrame() {
        @Override
        public java.awt.Window getWindow() {
            return MainWindow.this;
        }

        @Override
        public String windowTag() {
            return configuration.getKey();
        }

        @Override
        public String windowTagSecondary() {
            return configuration.getFactory();
        }
    };

    private final FrameHolder frameHolder = new FrameHolder() {
        @Override
        public JFrame getFrame() {
            return MainWindow.this;
        }

        @Override
        public WindowConfiguration getConfiguration() {
            return getWindowConfiguration();
        }
    };

    /** The frame's layout, which also holds the decorator of the window's content. */
    private final class WindowLayout implements DecoratedLayout {
        private final LayoutManager frameLayout;

        WindowLayout( LayoutManager frameLayout) {
            this.frameLayout = frameLayout;
        }

        @Override
        public PanelDecorator getDecorator() {
            return PanelDecorator.of( MainWindow.this);
        }

        @Override
        public void addLayoutComponent( String name, java.awt.Component comp) {
            frameLayout.addLayoutComponent( name, comp);
        }

        @Override
        public void removeLayoutComponent( java.awt.Component comp) {
            frameLayout.removeLayoutComponent( comp);
        }

        @Override
        public Dimension preferredLayoutSize( java.awt.Container parent) {
            return frameLayout.preferredLayoutSize( parent);
        }

        @Override
        public Dimension minimumLayoutSize( java.awt.Container parent) {
            return frameLayout.minimumLayoutSize( parent);
        }

        @Override
        public void layoutContainer( java.awt.Container parent) {
            frameLayout.layoutContainer( parent);
        }
    }

    @Override
    public DecoratedLayout getLayout() {
        return layout;
    }

    @Override
    public feature.font.FontType getFontType() {
        return FontType.MAIN_WIN;
    }

    /** Windows opened on the pages keep the bounds they ask for. */
    @Override
    public WindowFlags getWindowFlags() {
        return WindowFlags.STANDARD;
    }

    /** Lays the pages out again, e.g. after the window was shown or hidden. */
    @Override
    public void reload() {
        desktopTabs.revalidateTabs();
        tabController.relayout();
    }

    /** Docked: the window keeps its place in the layout rather than floating over the others. */
    @Override
    public boolean isDocked() {
        return !floating;
    }

    @Override
    public boolean isFloating() {
        return floating;
    }

    @Override
    public boolean isLocked() {
        return lockModel.isLocked();
    }

    @Override
    public boolean isDesktopActive() {
        return isActive();
    }

    @Override
    public boolean isMaximized() {
        return ( getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    @Override
    public boolean isMinimized() {
        return ( getExtendedState() & Frame.ICONIFIED) != 0;
    }

    /** The window keeps its own title bar. */
    @Override
    public feature.desktop.Contract2 getTitleBar() {
        return this;
    }

    /** Locks or unlocks the layout of the pages. */
    @Override
    public void setWindowMode( IDesktopWindow.DesktopWindowMode mode) {
        lockModel.setLocked( mode.isLocked(), true);
        windowState.setLocked( mode.isLocked());
        windowState.setBounds( mode.isLocked() ? getBounds() : null);
    }

    @Override
    public boolean hasCustomDesktopType() {
        return desktopType != getDefaultDesktopType();
    }

    @Override
    public String getDesktopName() {
        return desktopName;
    }

    @Override
    public String getDesktopTitle() {
        return getTitle();
    }

    @Override
    public void setDesktopTitle( String title) {
        setTitle( title);
    }

    /** The window keeps its own set of pages. */
    @Override
    public feature.desktop.MarketplaceReimportCallback getTabSet() {
        return this;
    }

    /** As the desktop and as its own tab set, the window is brought to the front when made active. */
    @Override
    public void setActive(boolean active) {
        DesktopHost.super.setActive(active);
    }

    @Override
    public TabController getTabController() {
        return tabController;
    }

    @Override
    public feature.event.SummaryModel getEventHandler() {
        return eventHandler;
    }

    /** The page shown: the selected tab, else the main page; null before the window has pages. */
    @Override
    public TabHost getTabPanel() {
        TabHost selected = tabController.getDesktopPanel().getSelectedTab();
        return selected != null ? selected : desktopTabs.getMainDesktop();
    }

    @Override
    public DesktopTabs getTabManager() {
        return desktopTabs;
    }

    /** The display area at the side of the window. */
    @Override
    public java.awt.Component getSideBar() {
        return displayPanel.getComponent();
    }

    @Override
    public MouseAdapter getContentMouseAdapter() {
        return contentMouseAdapter;
    }

    @Override
    public MouseAdapter getMouseHandler() {
        return contentMouseAdapter;
    }

    /** The page of the name; null when the window has none. */
    @Override
    public TabHost findTabPanel( String name) {
        for ( DesktopPane pane : desktopTabs.getDesktops()) {
            if ( name != null && name.equals( pane.getTabName())) {
                return pane;
            }
        }
        return null;
    }

    /** The page of the name, made from the configuration and shown as a tab when the window has none. */
    @Override
    public TabHost findOrCreateTabPanel( String name, DesktopConfiguration cfg) {
        TabHost found = findTabPanel( name);
        if ( found != null) {
            return found;
        }
        DesktopConfiguration conf = cfg != null ? cfg : new DesktopConfiguration();
        if ( conf.getName() == null) {
            conf.setName( name);
        }
        DesktopPane pane = new DesktopPane( this, name, conf);
        desktopTabs.add( pane);
        tabController.getDesktopPanel().addTab( name, pane);
        if ( ready) {
            pane.start();
        }
        if ( desktopTabs.getSelection().getDesktop() == null) {
            selectPage( pane);
        }
        return pane;
    }

    /** Shows the page as the selected tab. */
    private void selectPage( TabHost page) {
        tabController.getDesktopPanel().selectTab( page);
        onSelectedTabChanged();
    }

    @Override
    public AccountChangeListener getDesktopLayout() {
        return desktopLayout;
    }

    @Override
    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    @Override
    public boolean isDesktopResizable() {
        return isResizable() && !isLocked();
    }

    @Override
    public Rectangle getDesktopBounds() {
        return getContentPane().getBounds();
    }

    @Override
    public void setDesktopBounds( Rectangle bounds) {
        setBounds( bounds);
    }

    @Override
    public void setDesktopLocation( int x, int y) {
        setLocation( x, y);
    }

    @Override
    public LockModel getLockModel() {
        return lockModel;
    }

    @Override
    public boolean isMovable() {
        return !isLocked() && !isMaximized();
    }

    @Override
    public FrameHolder getFrameHolder() {
        return frameHolder;
    }

    @Override
    public DesktopMoveListeners getActionHandler() {
        return moveListeners;
    }

    @Override
    public void setOnTop( boolean onTop) {
        setAlwaysOnTop( onTop);
    }

    @Override
    public boolean isDesktopFocused() {
        return isFocused();
    }

    /** Ready once the session's layout was restored into the window. */
    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean canOpenTab() {
        return !readOnly && !isLocked();
    }

    @Override
    public boolean isTabBarVisible() {
        return tabBarVisible;
    }

    @Override
    public DesktopPane getActiveDesktop() {
        TabHost page = getTabPanel();
        return page instanceof DesktopPane ? ( DesktopPane) page : null;
    }

    /** Puts the side bar on the side, or takes it away. */
    @Override
    public void setTabSide( int side, boolean enabled) {
        String place = side == javax.swing.SwingConstants.LEFT ? java.awt.BorderLayout.WEST : java.awt.BorderLayout.EAST;
        getContentPane().remove( displayPanel.getComponent());
        if ( enabled) {
            getContentPane().add( displayPanel.getComponent(), place);
        }
        getContentPane().revalidate();
    }

    /**
     * Restores the layout: the pages saved in the configuration, or on a first start, with none
     * saved, the main page; then the pages start and the shown one is activated. A blank main
     * page shows the session's market data page.
     */
    @Override
    public void restoreLayout() {
        belvalio.WindowsSettings settings = context.getSettings() == null ? null : context.getSettings().getWindowSettings();
        WindowConfiguration stored = settings == null || settings.getMainWindow() == null ? configuration : settings.getMainWindow();
        for ( DesktopConfiguration saved : Desktops.readDesktops( stored)) {
            applyConfiguration( saved);
        }
        if ( desktopTabs.getDesktops().isEmpty()) {
            DesktopConfiguration main = new DesktopConfiguration();
            main.setName( desktopType.getDefaultName());
            main.setTabName( desktopType.getDefaultName());
            main.setType( desktopType);
            applyConfiguration( main);
        }
        ready = true;
        for ( DesktopPane pane : desktopTabs.getDesktops()) {
            if ( !pane.isStarted()) {
                pane.start();
            }
        }
        // the main page, on a first start or left blank, shows the market data page
        DesktopPane mainPage = desktopTabs.getMainDesktop();
        if ( mainPage != null && mainPage.isBlank()) {
            showMonitorPage( mainPage);
        }
        onSelectedTabChanged();
    }

    /**
     * The main page shows the session's market data page (its monitor page), filling the page once
     * the page has its size; from then on the page's layout scales it with the page.
     */
    private void showMonitorPage( DesktopPane mainPage) {
        BlotterComponent monitor = context.pageManager().blotterFor( null, true);
        if ( mainPage == null || monitor == null || monitor.getComponent() == null) {
            return;
        }
        feature.desktop.DesktopFrame frame = new feature.desktop.DesktopFrame( this, monitor.getPageName());
        frame.getContentPane().add( monitor.getComponent());
        Runnable place = () -> {
            // the page's stored size is the one its frames are scaled from
            mainPage.getConfiguration().setWidth( mainPage.getWidth());
            mainPage.getConfiguration().setHeight( mainPage.getHeight());
            mainPage.placeComponent( frame, new Rectangle( mainPage.getSize()), true, false, true);
        };
        if ( mainPage.getWidth() > 0 && mainPage.getHeight() > 0) {
            place.run();
            return;
        }
        mainPage.addComponentListener( new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized( java.awt.event.ComponentEvent e) {
                if ( mainPage.getWidth() > 0 && mainPage.getHeight() > 0) {
                    mainPage.removeComponentListener( this);
                    place.run();
                }
            }
        });
    }

    /** Saves the window's bounds and its pages into the configuration, and that into the session's settings. */
    @Override
    public void saveLayout() {
        configuration.setBounds( restoreBounds != null && isMaximized() ? restoreBounds : getBounds());
        configuration.setVisible( isVisible());
        feature.desktop.ContainerTabsConfiguration saved = Desktops.getTabsConfiguration( configuration);
        for ( DesktopConfiguration old : saved.getDesktops()) {
            saved.removeDesktop( old);
        }
        java.util.List<DesktopConfiguration> pages = new java.util.ArrayList<>();
        for ( DesktopPane pane : desktopTabs.getDesktops()) {
            DesktopConfiguration page = pane.getConfiguration();
            page.setTabName( pane.getTabName());
            pages.add( page);
        }
        Desktops.applyDesktops( configuration, pages);
        tabController.saveTo( configuration);
        belvalio.WindowsSettings settings = context.getSettings() == null ? null : context.getSettings().getWindowSettings();
        if ( settings != null && settings.getMainWindow() != configuration) {
            // the configuration this window was restored from gives way to the one it saves into
            if ( settings.getMainWindow() != null) {
                settings.removeWindowConfiguration( settings.getMainWindow());
            }
            settings.setMainWindow( configuration);
        }
    }

    /** Shows or hides the window; floating tells whether it floats over the others. */
    @Override
    public void setVisibility( boolean visible, boolean floating) {
        this.floating = floating;
        setVisible( visible);
    }

    /** Sets whether the tab bar shows, the side bar shows and windows snap to the desktop. */
    @Override
    public void setDisplayFlags( boolean first, boolean second, boolean third) {
        tabBarVisible = first;
        setTabSide( javax.swing.SwingConstants.RIGHT, second);
        snapEnabled = third;
        reload();
    }

    /** Brings the window to the front and activates the shown page. */
    @Override
    public void activate() {
        if ( isMinimized()) {
            setExtendedState( getExtendedState() & ~Frame.ICONIFIED);
        }
        toFront();
        TabHost page = getTabPanel();
        if ( page != null && page.isStarted()) {
            page.activate( false);
        }
    }

    @Override
    public trader.common.hotkey.HotkeyHandler getHotkeyHandler() {
        return hotkeyHandler;
    }

    /** Fills the screen with the window, or gives it back its bounds from before. */
    @Override
    public void setFullScreen( boolean fullScreen) {
        if ( fullScreen) {
            restoreBounds = getBounds();
            setExtendedState( getExtendedState() | Frame.MAXIMIZED_BOTH);
        } else {
            setExtendedState( getExtendedState() & ~Frame.MAXIMIZED_BOTH);
            if ( restoreBounds != null) {
                setBounds( restoreBounds);
            }
        }
    }

    /** Hands the event to the window's listeners and gives it back. */
    @Override
    public WindowEvent dispatchWindowEvent( WindowEvent windowEvent) {
        processWindowEvent( windowEvent);
        return windowEvent;
    }

    @Override
    public void updateLayout() {
        getContentPane().revalidate();
        reload();
    }

    /** The size of a window docked into the desktop: its share of the parent's bounds, the whole when active. */
    @Override
    public Dimension computeDockSize( boolean isActive, Rectangle parentBounds) {
        if ( parentBounds == null) {
            return getContentPane().getSize();
        }
        return isActive ? parentBounds.getSize() : new Dimension( parentBounds.width / 2, parentBounds.height);
    }

    @Override
    public void setRestoreBounds( Rectangle r) {
        restoreBounds = r == null ? null : new Rectangle( r);
    }

    /** The window's configuration, with its bounds as they are now. */
    @Override
    public WindowConfiguration getWindowConfiguration() {
        configuration.setBounds( getBounds());
        return configuration;
    }

    @Override
    public BladeRootPaneUI getRootPaneUI() {
        return getRootPane().getUI() instanceof BladeRootPaneUI ? ( BladeRootPaneUI) getRootPane().getUI() : null;
    }

    @Override
    public feature.desktop.ThreadStateGuard getTabHost() {
        return tabController;
    }

    @Override
    public DockManager getDockManager() {
        return dockManager;
    }

    @Override
    public HostFrame getHostFrame() {
        return hostFrame;
    }

    /** The shown page becomes the selected one of the desktop tabs and is activated. */
    @Override
    public void onSelectedTabChanged() {
        TabHost page = tabController.getDesktopPanel().getSelectedTab();
        tabController.getDesktopPanel().showSelectedCard();
        if ( page instanceof DesktopPane) {
            for ( DesktopPane other : desktopTabs.getDesktops()) {
                if ( other != page && other.isStarted()) {
                    other.deactivate();
                }
            }
            desktopTabs.select( ( DesktopPane) page);
            if ( page.isStarted()) {
                page.activate( false);
            }
        }
    }

    /** The window shows its pages as tabs. */
    @Override
    public boolean isTabbed() {
        return true;
    }

    /** Opens the page of the configuration, or brings an open one of its name in line with it. */
    @Override
    public void applyConfiguration( DesktopConfiguration cfg) {
        String name = cfg.getTabName() != null ? cfg.getTabName() : cfg.getName();
        if ( desktopTabs.getDesktops().isEmpty()) {
            // the first page is the main one: its type, name and bars are the window's
            desktopType = cfg.getType() != null ? cfg.getType() : desktopType;
            desktopName = cfg.getName() != null ? cfg.getName() : desktopName;
            toolbarType = cfg.getToolbarType() != null ? cfg.getToolbarType() : toolbarType;
            menubarType = cfg.getMenubarType() != null ? cfg.getMenubarType() : menubarType;
        }
        findOrCreateTabPanel( name, cfg);
        if ( cfg.isActive()) {
            selectPage( findTabPanel( name));
        }
    }

    @Override
    public DesktopType getDesktopType() {
        return desktopType;
    }

    @Override
    public DesktopType getDefaultDesktopType() {
        return DesktopType.MAIN;
    }

    @Override
    public ToolbarType getToolbarType() {
        return toolbarType;
    }

    @Override
    public MenubarType getMenubarType() {
        return menubarType;
    }

    @Override
    public ClientContext getClientHandle() {
        return context;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public DesktopPanel getStatusBar() {
        return statusBar;
    }

    /** Runs the task once the window is shown: at once while it is shown, else when it is next shown. */
    public void whenShown( Runnable task) {
        if ( isShowing()) {
            task.run();
            return;
        }
        addComponentListener( new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown( java.awt.event.ComponentEvent e) {
                removeComponentListener( this);
                task.run();
            }
        });
    }

    private final jclient.page.OrderTicketController ticketController = new jclient.page.OrderTicketController( this::currentPage);

    /** The frame of the window: the window itself. */
    public JFrame frame() {
        return this;
    }

    /** The session's page in focus, else the one last active; null when none. */
    public BlotterComponent currentPage() {
        return context.pageManager().focusedBlotter();
    }

    /** The settings of the current page. */
    public PageSettings currentPageSettings() {
        return new PageSettings( currentPage());
    }

    /** The manager of the session's hotkeys; as getHotkeyManager. */
    public pelbetec.HotkeyMgr hotkeyManager() {
        return getHotkeyManager();
    }

    /** The session's open pages, in the order they opened. */
    public java.util.List<BlotterComponent> pageWindows() {
        return context.pageManager().blotters();
    }

    /** The session's pages by index. */
    public WatchlistRegistry pageList() {
        return context.getWatchlistRegistry();
    }

    /** The session's orders. */
    public OrderManager orderManager() {
        return context.getOrderManager();
    }

    /** Opens the order tickets of the window; plain tickets are for the current page's selected row. */
    public jclient.page.OrderTicketController orderTicketController() {
        return ticketController;
    }

    /** Brings the window to the front and gives the focus to the component shown in it. */
    public void activate( java.awt.Component component) {
        activate();
        if ( component != null) {
            component.requestFocusInWindow();
        }
    }
}
