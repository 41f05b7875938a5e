package norveza;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The click trading windows the factory manages. */
public class ClickTrader extends AbstractFrame implements javax.swing.RootPaneContainer, lannovio.BookWindowView {

    /** The period the ladders' volume bars cover. */
    public static final solleza.settings.TimePeriod DEFAULT_PERIOD = solleza.settings.TimePeriod.DEFAULT;

    public ClickTrader() {
        super(new WindowCollection(20));
    }

    /** The book the click trader was opened for; null for one made without a book. */
    private lannovio.BookWindow book;

    /** A click trader for the contract, shown in its own window for the book. */
    public ClickTrader(jclient.Contract2 contract, lannovio.BookWindow book) {
        this();
        this.contract = contract == null ? jclient.Contract2.NULL : contract;
        this.book = book;
    }

    public lannovio.BookWindow getBook() {
        return book;
    }

    /** The settings section the click trader's options are kept in. */
    private volatile feature.configure.plugins.custom.section.SectionFlags sectionPlugin;

    public void setSectionPlugin(feature.configure.plugins.custom.section.SectionFlags sectionPlugin) {
        this.sectionPlugin = sectionPlugin;
    }

    public feature.configure.plugins.custom.section.SectionFlags getSectionPlugin() {
        return sectionPlugin;
    }

    /** The link group the click trader's window follows; null while it is in none. */
    private volatile belvalio.WindowGroup windowGroup;

    public void setWindowGroup(belvalio.WindowGroup windowGroup) {
        this.windowGroup = windowGroup;
        trader.tab.ActivatableContainer f = frame;
        if (f != null) {
            f.setWindowGroup(windowGroup);
        }
    }

    public belvalio.WindowGroup getWindowGroup() {
        return windowGroup;
    }

    /** The window the click trader shows its ladder in; made on first use. */
    private trader.tab.ActivatableContainer frame;
    private lannovio.WindowHotkeys hotkeys;
    private volatile boolean live;

    private synchronized trader.tab.ActivatableContainer frame() {
        if (frame == null) {
            frame = new trader.tab.ActivatableContainer(true);
            frame.setContent(new javax.swing.JScrollPane(getTable()));
            frame.setWindowGroup(windowGroup);
            showTitle();
        }
        return frame;
    }

    private void showTitle() {
        String title = getFrameName();
        if (!jclient.Contract2.isNull(contract) && contract.getSymbol() != null) {
            title += " - " + contract.getSymbol();
        }
        frame().setTitle(live ? title : title + " (inactive)");
    }

    @Override
    public javax.swing.JRootPane getRootPane() {
        return frame().getRootPane();
    }

    @Override
    public void setContentPane(java.awt.Container contentPane) {
        frame().setContentPane(contentPane);
    }

    @Override
    public java.awt.Container getContentPane() {
        return frame().getContentPane();
    }

    @Override
    public void setLayeredPane(javax.swing.JLayeredPane layeredPane) {
        frame().setLayeredPane(layeredPane);
    }

    @Override
    public javax.swing.JLayeredPane getLayeredPane() {
        return frame().getLayeredPane();
    }

    @Override
    public void setGlassPane(java.awt.Component glassPane) {
        frame().setGlassPane(glassPane);
    }

    @Override
    public java.awt.Component getGlassPane() {
        return frame().getGlassPane();
    }

    @Override
    public java.awt.Window getComponent() {
        return frame();
    }

    /** Windows of one linking group share the identifier; an ungrouped click trader has its own. */
    @Override
    public Object getIdentifier() {
        belvalio.WindowGroup group = windowGroup;
        return belvalio.WindowGroup.isGrouped(group) ? group : this;
    }

    /** Marks the window as the live one of its book, or not, as its title shows. */
    @Override
    public void setActive(boolean active) {
        live = active;
        showTitle();
    }

    /** Switches to the contract and shows whether its depth subscription is live. */
    @Override
    public void update(jclient.Contract2 contract, boolean subscribed) {
        live = subscribed;
        selectContract(contract, false);
        showTitle();
    }

    /** The book takes the symbols typed into the window. */
    @Override
    public trader.common.data.table.IUserInputAcceptor getSymbolTable() {
        return book;
    }

    @Override
    public synchronized lannovio.WindowHotkeys getHotkeys() {
        if (hotkeys == null) {
            hotkeys = new lannovio.WindowHotkeys(getTable());
        }
        return hotkeys;
    }

    @Override
    public void focus() {
        frame().toFront();
        getTable().requestFocusInWindow();
    }

    @Override
    public String getFrameName() {
        return "ClickTrader";
    }

    /** The click trading classes' state and guard switches; set, so their full paths run. */
    private static int[] stateFlags = new int[0];
    private static int[] guardFlags = new int[0];

    public static int[] stateFlags() {
        return stateFlags;
    }

    public static int[] guardFlags() {
        return guardFlags;
    }

    /** Lays out the click trading windows again after the account's models arrive. */
    public static void refreshAccount(ClickTrader clickTrader) {
        clickTrader.getWindowCollection().forEachWindow(jclient.Window2::refreshLayout);
    }

    /** The order entry the click trading windows fill in: the price a click sets and the order creator. */
    private final ClickTraderOrderEntry orderEntry = new ClickTraderOrderEntry();

    public ClickTraderOrderEntry getOrderEntry() {
        return orderEntry;
    }

    /** The table of the orders of the click trader's contract; made on first use. */
    private ClickTraderOrderTable orderTable;

    public synchronized ClickTraderOrderTable getOrderTable() {
        if (orderTable == null) {
            orderTable = new ClickTraderOrderTable(this);
        }
        return orderTable;
    }

    /** The contract the click trader trades; undefined until one is chosen. */
    private volatile jclient.Contract2 contract = jclient.Contract2.NULL;

    /** The contract the click trader trades; undefined for none. */
    public static jclient.Contract2 contractOf(ClickTrader clickTrader) {
        return clickTrader == null ? jclient.Contract2.NULL : clickTrader.contract;
    }

    /**
     * Switches the click trader to the contract (e.g. one dropped on it); unless silent, its
     * windows are laid out again over the new contract.
     */
    public void selectContract(jclient.Contract2 contract, boolean silent) {
        this.contract = contract == null ? jclient.Contract2.NULL : contract;
        ClickTraderOrderTable table = orderTable;
        if (table != null) {
            table.refresh();
        }
        if (!silent) {
            refresh(this);
        }
    }

    /** Whether the click trader acts on clicks; its tool button turns it back on. */
    private volatile boolean active = true;

    public boolean isActive() {
        return active;
    }

    /** Turns the click trader on or off; turning it on lays its windows out again. */
    public static void setActive(ClickTrader clickTrader, boolean active) {
        clickTrader.active = active;
        if (active) {
            refresh(clickTrader);
        }
    }

    /** Lays the click trading windows out again over the data they follow. */
    public static void refresh(ClickTrader clickTrader) {
        clickTrader.checkObservers();
    }

    /**
     * Asks for the windows to be laid out again; with saveSettings what they show is stored
     * first. Without immediately the refresh runs later on the event thread, after the current
     * event, e.g. the order just sent.
     */
    public void requestRefresh(boolean saveSettings, boolean immediately) {
        if (saveSettings) {
            saveSettings();
        }
        if (immediately) {
            refresh(this);
        } else {
            javax.swing.SwingUtilities.invokeLater(() -> {
                if (!isDisposed()) {
                    refresh(this);
                }
            });
        }
    }

    private volatile boolean disposed;

    /** True once the click trader's windows were closed for good. */
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void destroy(boolean save) {
        disposed = true;
        super.destroy(save);
    }

    @Override
    public void release() {
        disposed = true;
        super.release();
    }

    /** The key bound to the click trader, which its hotkey selection reports with its items. */
    private final ClickTraderHotkeyState hotkeyState = new ClickTraderHotkeyState();

    public static ClickTraderHotkeyState hotkeyState(ClickTrader clickTrader) {
        return clickTrader.hotkeyState;
    }

    /**
     * The click trader's window the keys act on: the one with the focus, else the first one
     * showing, else the first one; null while it has none.
     */
    public jclient.Window2 getWindow() {
        WindowCollection windows = getWindowCollection();
        jclient.Window2 window = windows.findWindow(trader.common.WindowPredicate.ACTIVE);
        if (window == null) {
            window = windows.findWindow(w -> w != null && w.isVisible());
        }
        if (window == null && windows.hasWindow()) {
            trader.common.WindowEntry first = windows.getFirstWindow();
            window = first == null ? null : first.getWindow();
        }
        return window;
    }
    /** The panel the next order's price is entered in; made on first use. */
    private ClickTraderEntryPanel entryPanel;

    public synchronized ClickTraderEntryPanel getEntryPanel() {
        if (entryPanel == null) {
            entryPanel = new ClickTraderEntryPanel(orderEntry);
        }
        return entryPanel;
    }

    /** The click trader's header: the prompt for a contract and the header's entries; made on first use. */
    private ClickTraderHeaderPanel headerPanel;

    public synchronized ClickTraderHeaderPanel getHeaderPanel() {
        if (headerPanel == null) {
            headerPanel = new ClickTraderHeaderPanel();
        }
        return headerPanel;
    }

    /** The ladder model of the click trader, over the contract it trades; made on first use. */
    private ClickTraderContext2 tableModel;

    public synchronized ClickTraderContext2 getTableModel() {
        if (tableModel == null) {
            tableModel = new ClickTraderContext2(new PaneState(this, contract, null, null, null), new jtable.basic.ColumnLayout2());
        } else if (tableModel.getContext().getContract() != contract) {
            tableModel.getContext().setContract(contract);
        }
        return tableModel;
    }
    /** The ladder table over the click trader's model; made on first use. */
    private ClickTraderTable table;

    public synchronized ClickTraderTable getTable() {
        if (table == null) {
            table = new ClickTraderTable(getTableModel());
        }
        return table;
    }

    /** What was last done to an order from the ladder, e.g. 2 once it was moved to another price. */
    private final java.util.Map<jclient.Order, Integer> orderMarks = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** Marks the order with what was done to it from the ladder and repaints the ladder. */
    public void markOrder(jclient.Order order, int mark) {
        if (order == null) {
            return;
        }
        orderMarks.put(order, mark);
        ClickTraderTable t = table;
        if (t != null) {
            t.repaint();
        }
    }

    /** The mark of the order; 0 for an order not marked. */
    public int getOrderMark(jclient.Order order) {
        Integer mark = order == null ? null : orderMarks.get(order);
        return mark == null ? 0 : mark;
    }

    /** The contract the click trader trades; undefined for none. Same as contractOf. */
    public static jclient.Contract2 getContract(ClickTrader clickTrader) {
        return contractOf(clickTrader);
    }

    /** Shows the click trader's windows, brings them to the front and lays them out over its contract. */
    public static void show(ClickTrader clickTrader) {
        clickTrader.getWindowCollection().forEachWindow(window -> {
            if (!window.isVisible()) {
                window.setVisible(true);
            }
            window.toFront();
        });
        refresh(clickTrader);
    }
}
