package jclient;

import javax.swing.JFrame;

import belvalio.DisplayType;

/**
 * The application's main window: the frame the session's toolbar, menus and pages live in. It
 * becomes the session's main frame when made.
 */
public class MainWindow extends JFrame implements AppWindow {

    private final ClientContext context;

    public MainWindow( ClientContext context, String title) {
        super( title);
        this.context = context != null ? context : ClientContext.getInstance();
        this.closedTabsMenu = new ClosedTabsMenu( this.context);
        this.context.setMainFrame( this);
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

    /** The tabs of the window's session. */
    public trader.tab.TabManager getTabManager() {
        return getFrameContext().getTabManager();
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

    public belvalio.Settings getSettings() {
        return context.getSettings();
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
        ClientContext context = ClientContext.getInstance();
        return context == null || context.getFactory() == null ? null : context.getFactory().getFaModelAllocation();
    }

    /** Tells the window's views the settings changed, so they show them, and redraws the window. */
    public void refresh() {
        viewSettings.fireChanged();
        repaint();
    }
}
