package jclient;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The application's open windows that hold tabs.
 */
public class WindowManager {

    /** The open tab windows, looked up when asked. */
    public static final class Windows {

        /** The open tab windows, in the order the toolkit lists them. */
        public List<Window2> list() {
            List<Window2> result = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                if (w instanceof Window2 && w.isDisplayable()) {
                    result.add((Window2) w);
                }
            }
            return result;
        }

        /** The first open tab window the test accepts, or null; the test sees each window in turn until one is accepted. */
        public Window2 find(Predicate<Window2> test) {
            for (Window2 w : list()) {
                if (test.test(w)) {
                    return w;
                }
            }
            return null;
        }
    }

    private final Windows windows = new Windows();

    /** The launcher of the spread builder windows, which open on a contract in a selection's group. */
    public feature.spreadbuilder.ui.SpreadBuilderLauncher getLauncher() {
        return ClientContext.getInstance().getTool(feature.spreadbuilder.ui.SpreadBuilderLauncher.class);
    }

    /** The first open tab window the test accepts, or null. */
    public Window2 find(Predicate<Window2> test) {
        return windows.find(test);
    }

    /** The tab windows floating outside the desktop. */
    public final class FloatingWindows {
        /** Closes every open floating tab window. */
        public void closeAll() {
            for (Window2 w : windows.list()) {
                if (w.isFloatingWindow()) {
                    w.dispose();
                }
            }
        }
    }

    /** The first open tab container of the host that holds a tab of the class; null when there is none. */
    public Window2 findWindow(Class<?> tabClass, trader.tab.TabHost host) {
        for (trader.tab.ActivatableContainer c : ClientContext.getInstance().getTabManager().getContainers()) {
            if (c.containsTab(tabClass) && (host == null || host.accepts(c))) {
                return c;
            }
        }
        return null;
    }

    /** The open desktop window of the type as a desktop frame; null when none is shown. */
    public DesktopFrame findFrame(feature.desktop.DesktopType type) {
        feature.desktop.DesktopHost host = feature.desktop.Desktops.find(type);
        return host instanceof DesktopFrame ? (DesktopFrame) host : null;
    }

    private final FloatingWindows floatingWindows = new FloatingWindows();

    public FloatingWindows getFloatingWindows() {
        return floatingWindows;
    }

    public Windows getWindows() {
        return windows;
    }

    /** The open portfolio analysis windows. */
    public final class PortfolioWindows {
        /** Hands each open portfolio analysis window showing the portfolio to the action, in the order the toolkit lists them. */
        public void forEach(calvarel.ia.PortfolioIf portfolio, java.util.function.Consumer<? super Window2> action) {
            for (Window2 w : windows.list()) {
                if (w instanceof investment.portfolio.PortfolioAnalysisWindow
                        && ((investment.portfolio.PortfolioAnalysisWindow) w).getPortfolio2() == portfolio) {
                    action.accept(w);
                }
            }
        }
    }

    private final PortfolioWindows portfolioWindows = new PortfolioWindows();

    public PortfolioWindows getPortfolioWindows() {
        return portfolioWindows;
    }

    /** Hands every open tab window to the visitor, in the order the toolkit lists them. */
    public void accept(java.util.function.Consumer<? super Window2> visitor) {
        for (Window2 w : windows.list()) {
            visitor.accept(w);
        }
    }

    /** Opens chart windows and adds contracts to open ones. */
    public ChartManager getChartManager() {
        return ChartManager.charts;
    }

    private trader.permticket.TicketManager ticketManager;

    /** The order tickets open in these windows; made on first use. */
    public synchronized trader.permticket.TicketManager getTicketManager() {
        if (ticketManager == null) {
            ticketManager = new trader.permticket.TicketManager(this);
        }
        return ticketManager;
    }

    /** Brings the window a selection names to the front: its owner, else the focused or first tab window. */
    public final class SelectionHandler {
        private volatile pelbetec.selection.SelectionContext last;

        public void select(pelbetec.selection.SelectionContext context) {
            last = context;
            Window target = context != null ? context.getOwner() : null;
            if (target == null) {
                Window focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
                target = focused instanceof Window2 ? focused : windows.find(w -> true);
            }
            if (target != null) {
                target.toFront();
                target.requestFocus();
            }
        }

        /** The selection applied last; null before any. */
        public pelbetec.selection.SelectionContext getLastSelection() {
            return last;
        }
    }

    private final SelectionHandler selectionHandler = new SelectionHandler();

    /** The window groups the windows are linked in. */
    public feature.group.GroupManager getGroupManager() {
        return feature.group.GroupManager.getInstance();
    }

    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    /** Makes the windows that hold a single tab. */
    public static final class ContainerFactory {

        /** A new decorated window showing the tab's panel. */
        public trader.tab.ActivatableContainer createContainer(trader.tab.ColumnCategory tabPanel) {
            trader.tab.ActivatableContainer container = trader.tab.ActivatableContainer.create(true);
            if (tabPanel != null && tabPanel.getComponent() != null) {
                container.getContentPane().add(tabPanel.getComponent(), java.awt.BorderLayout.CENTER);
            }
            return container;
        }
    }

    /** Sizes and places new windows: each one a step below and right of the last, on the screen. */
    public static final class Placer {

        private static final int STEP = 24;
        private int placed;

        public synchronized void place(java.awt.Window frame, java.awt.Dimension size) {
            if (frame == null) {
                return;
            }
            if (size != null) {
                frame.setSize(size);
            }
            java.awt.Rectangle screen = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            int offset = (placed++ % 10) * STEP;
            int x = screen.x + Math.max(0, (screen.width - frame.getWidth()) / 2) + offset;
            int y = screen.y + Math.max(0, (screen.height - frame.getHeight()) / 2) + offset;
            frame.setLocation(Math.min(x, screen.x + Math.max(0, screen.width - frame.getWidth())),
                    Math.min(y, screen.y + Math.max(0, screen.height - frame.getHeight())));
        }
    }

    private final ContainerFactory containerFactory = new ContainerFactory();
    private final Placer placer = new Placer();

    /** The session's quote details windows, made and registered on first use. */
    public synchronized trader.quotedetails.QuoteDetailsWindowManager getQuoteDetailsManager() {
        ClientContext context = ClientContext.getInstance();
        trader.quotedetails.QuoteDetailsWindowManager manager = context.getService( trader.quotedetails.QuoteDetailsWindowManager.class);
        if ( manager == null) {
            manager = new trader.quotedetails.QuoteDetailsWindowManager();
            context.register( trader.quotedetails.QuoteDetailsWindowManager.class, manager);
        }
        return manager;
    }

    /** The session's registry of window managers and frames. */
    public FrameRegistry getFrameRegistry() {
        return ClientContext.getInstance().getFrameRegistry();
    }

    public ContainerFactory getContainerFactory() {
        return containerFactory;
    }

    public Placer getPlacer() {
        return placer;
    }

    private feature.slbrates.SlbRatesWindows slbRatesWindows;

    /** The securities lending rates windows; made on first use. */
    public synchronized feature.slbrates.SlbRatesWindows getSlbRatesWindows() {
        if (slbRatesWindows == null) {
            slbRatesWindows = new feature.slbrates.SlbRatesWindows();
        }
        return slbRatesWindows;
    }

    private final java.util.Map<Integer, trader.tab.ActivatableContainer> restoredWindows = new java.util.HashMap<>();

    /**
     * Opens a window rebuilt from a saved configuration under its saved id: the saved bounds (or a
     * new place when none were saved) and title are applied before it is shown. The window is
     * kept under its id until it is closed.
     */
    public void open(int windowID, trader.tab.ActivatableContainer frame, belvalio.WindowConfiguration wc) {
        if (frame == null) {
            return;
        }
        if (wc != null && wc.hasBounds()) {
            frame.setBounds(wc.getBounds());
        } else {
            placer.place(frame, frame.getPreferredSize());
        }
        if (wc != null && wc.getTitle() != null) {
            frame.setTitle(wc.getTitle());
        }
        synchronized (this) {
            restoredWindows.put(windowID, frame);
        }
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                synchronized (WindowManager.this) {
                    restoredWindows.remove(windowID, frame);
                }
            }
        });
        frame.setVisible(true);
    }

    /** The window opened under the saved id and still open; null when there is none. */
    public synchronized trader.tab.ActivatableContainer getRestoredWindow(int windowID) {
        return restoredWindows.get(windowID);
    }

    /** Whether one of the application's windows has the focus. */
    public boolean isAppFocused() {
        return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() != null;
    }

    /** The page of the table that holds the keyboard focus, itself or through a child; null when none does. */
    public BlotterComponent getActiveComponent() {
        java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        javax.swing.JTable table = owner instanceof javax.swing.JTable ? (javax.swing.JTable) owner
                : owner == null ? null : (javax.swing.JTable) javax.swing.SwingUtilities.getAncestorOfClass( javax.swing.JTable.class, owner);
        return table == null ? null : CustomTable.tableModel( table);
    }

    private final lannovio.BookWindowFactory.Controller restrictedWindows = new lannovio.BookWindowFactory.Controller();

    /** The open book windows of the kinds limited in number, e.g. the click trader windows. */
    public lannovio.BookWindowFactory.Controller getRestrictedWindows() {
        return restrictedWindows;
    }
}
