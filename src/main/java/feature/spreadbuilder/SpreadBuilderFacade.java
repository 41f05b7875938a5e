package feature.spreadbuilder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.Instrument2;

import jfix.FixCharUtil;

import pelbetec.selection.SelectionContext;

import feature.spreadbuilder.ui.SpreadBuilderView;

/**
 * A spread builder: the content it is built from, the view showing it and the legs of the spread
 * being built (contract, side and ratio), with the order quantity. Legs go to the view's order
 * model as its selection.
 */
public class SpreadBuilderFacade {

    /** Switches of the builder's order handling; both zero in normal use. */
    private static volatile int level;
    private static volatile int mode;

    static int level() {
        return level;
    }

    static int mode() {
        return mode;
    }

    /** One leg of the spread. */
    public static final class Leg {
        private final Contract2 contract;
        private final FixCharUtil side;
        private final int ratio;

        Leg(Contract2 contract, FixCharUtil side, int ratio) {
            this.contract = contract;
            this.side = side;
            this.ratio = ratio;
        }

        public Contract2 getContract() {
            return contract;
        }

        public FixCharUtil getSide() {
            return side;
        }

        public int getRatio() {
            return ratio;
        }
    }

    private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger();
    /** Tells builders apart, e.g. which one a last-order sidecar shows. */
    private final int id = IDS.incrementAndGet();

    public int getId() {
        return id;
    }

    private final OptionSpreadContent content;
    private final SpreadBuilderView view;
    private final Runnable readyTask;
    private final BuilderSession session = new BuilderSession();
    private final List<Leg> legs = new ArrayList<>();
    private boolean adjusting;
    private int quantity = 1;

    public SpreadBuilderFacade(OptionSpreadContent content) {
        this(content, null);
    }

    /** A builder of the content; the task runs once the builder's view is ready. */
    public SpreadBuilderFacade(OptionSpreadContent content, Runnable readyTask) {
        this.content = content;
        this.readyTask = readyTask;
        this.view = new SpreadBuilderView(content, content.getName(), content.isOptionPDFLab());
        view.setBuilder(this);
        if (readyTask != null) {
            SwingUtilities.invokeLater(readyTask);
        }
    }

    public SpreadBuilderView getView() {
        return view;
    }

    /** The option series window the builder works for; null until one is set. */
    private volatile feature.optionseries.OptionSeriesWindowOwner seriesWindow;

    /** Ties the builder to the option series window whose strategy it builds. */
    public void setModel(feature.optionseries.OptionSeriesWindowOwner seriesWindow) {
        this.seriesWindow = seriesWindow;
    }

    /** What the series window the builder works for is shown in; null while it has none. */
    public feature.optionseries.OptionSeriesHost getHost() {
        feature.optionseries.OptionSeriesWindowOwner owner = seriesWindow;
        return owner == null ? null : owner.getHost();
    }

    /**
     * The underlying the builder is for: the one its series window shows, else that window's
     * default; empty while the builder works for no series window.
     */
    public Contract2 getContract() {
        feature.optionseries.OptionSeriesWindowOwner owner = seriesWindow;
        if (owner == null) {
            return Contract2.EMPTY;
        }
        Contract2 shown = owner.getChainSource() == null ? null : owner.getChainSource().getContract();
        return Contract2.isEmpty(shown) ? owner.getDefaultContract() : shown;
    }

    /** Whether the builder's view is in a window group. */
    public boolean isGrouped() {
        belvalio.WindowGroup group = view == null ? null : view.getGroup();
        return group != null && group != belvalio.WindowGroup.GROUP_NONE;
    }

    /** Ties the builder to the option chain: the chain keeps it as its spread builder. */
    public void bind(feature.optionchain.OptionChainFacade chain) {
        if (chain != null) {
            chain.attachSpreadBuilder(this);
        }
    }

    /** The builder's view, as getView(). */
    public SpreadBuilderView view() {
        return getView();
    }

    public OptionSpreadContent getContent() {
        return content;
    }

    /** The order being built and the selected legs, as the view's model holds them. */
    public feature.spreadbuilder.ui.SpreadBuilderController getOrderModel() {
        return view.getOrderModel();
    }

    private final SpreadBuilderModel model = new SpreadBuilderModel(this);

    /** The order, grid state and grid step the builder's grid and buttons read. */
    public SpreadBuilderModel getModel() {
        return model;
    }

    /** The run of the builder and its order tracker. */
    public BuilderSession getSession() {
        return session;
    }

    /** The legs of the spread, in the order they were added. */
    public List<Leg> getLegs() {
        return new ArrayList<>(legs);
    }

    /** Removes all legs. */
    public void clear() {
        legs.clear();
        updateSelection();
    }

    private final LegTable legTable = new LegTable(this);

    /** The builder's legs as a table orders are added to. */
    public LegTable legTable() {
        return legTable;
    }

    /** Adds the contract as a buying leg of ratio one. */
    public void addContract(Contract2 contract) {
        addLeg(contract, FixCharUtil.BUY, SelectionContext.DEFAULT, 1);
    }

    /** Adds the instrument picked in a chain as a leg of ratio one on the side. */
    public void select(Instrument2 instrument, FixCharUtil side, SelectionContext context) {
        addLeg(instrument, side != null ? side : FixCharUtil.BUY, context, 1);
    }

    /** Adds a leg; a leg of the same contract and side takes the new ratio. */
    public void addLeg(Contract2 contract, FixCharUtil side, SelectionContext context, int ratio) {
        if (Contract2.isEmpty(contract) || ratio <= 0) {
            return;
        }
        legs.removeIf(l -> l.getContract().equals(contract) && l.getSide() == side);
        legs.add(new Leg(contract, side, ratio));
        if (!adjusting) {
            updateSelection();
        }
    }

    private volatile boolean autoSync = true;

    /** Whether the builder follows the contracts its window group selects. */
    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    /** While adjusting, added legs reach the view only when the quantity is set. */
    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        if (!adjusting) {
            updateSelection();
        }
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    /** Sets the quantity of the spread order and ends the adjusting. */
    public void setQuantity(int quantity) {
        this.quantity = Math.max(1, quantity);
        if (view.getOrderModel().getOrder() != null) {
            view.getOrderModel().getOrder().setQuantity(this.quantity);
        }
        setAdjusting(false);
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Loads the option chain of the contracts into the content; the task runs once it is loaded.
     *
     * @param liveMonitor whether the chain follows live market data
     * @param clearLegs whether the legs built so far are removed first
     */
    public void loadChain(List<Contract2> chainItems, boolean liveMonitor, boolean clearLegs, Runnable task) {
        if (clearLegs) {
            clear();
        }
        content.setReady(liveMonitor);
        content.setChainItems(chainItems);
        if (task != null) {
            SwingUtilities.invokeLater(task);
        }
    }

    private final SpreadTools spreadTools = new SpreadTools(this);
    private final java.util.List<feature.spreadscanner.ScannerEntry> scanners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final feature.spreadbuilder.ui.SpreadActionTable table = new feature.spreadbuilder.ui.SpreadActionTable();
    private feature.spreadbuilder.ui.OptionSpreadHotkeyMgr hotkeyMgr;

    /** The tools shown in the builder window's toolbar. */
    public SpreadTools getSpreadTools() {
        return spreadTools;
    }

    /** The spread scanners feeding the builder; removing one detaches it. */
    public java.util.List<feature.spreadscanner.ScannerEntry> getScanners() {
        return scanners;
    }

    /** The selection context of the builder's hotkeys: the volatility lab's or the option chain's. */
    public pelbetec.selection.Context getContext() {
        return content.isOptionPDFLab() ? pelbetec.selection.Context.VOLATITY_LAB : pelbetec.selection.Context.OPTION_CHAIN;
    }

    /** The hotkeys of the builder window, made on first use. */
    public synchronized feature.spreadbuilder.ui.OptionSpreadHotkeyMgr getHotkeyMgr() {
        if (hotkeyMgr == null) {
            hotkeyMgr = new feature.spreadbuilder.ui.OptionSpreadHotkeyMgr();
        }
        return hotkeyMgr;
    }

    private feature.spreadbuilder.ui.SpreadSidecarPanel sidecarPanel;

    /** The panel of the builder shown in its option-spread sidecar, made on first use. */
    public synchronized feature.spreadbuilder.ui.SpreadSidecarPanel getSidecarPanel() {
        if (sidecarPanel == null) {
            sidecarPanel = new feature.spreadbuilder.ui.SpreadSidecarPanel(this, false);
        }
        return sidecarPanel;
    }

    /** The order entry table of the spread being built. */
    public feature.spreadbuilder.ui.SpreadActionTable getTable() {
        return table;
    }

    /** The listeners of the builder's spread events. */
    private final java.util.Set<veldaren.wintab.WintabEventListener> listeners = new java.util.concurrent.CopyOnWriteArraySet<>();

    /** Hears the builder's spread events (OptionSpreadEvent) from now on. */
    public void addListener(veldaren.wintab.WintabEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(veldaren.wintab.WintabEventListener listener) {
        listeners.remove(listener);
    }

    /** What the builder's spread events are heard from: the builder itself. */
    public SpreadBuilderFacade getNotifier() {
        return this;
    }

    /** Tells the listeners of a spread event of the type from the source. */
    public void fireEvent(Object source, OptionSpreadEvent$Type type) {
        OptionSpreadEvent event = new OptionSpreadEvent(source, type);
        for (veldaren.wintab.WintabEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    private void updateSelection() {
        List<Contract2> selection = new ArrayList<>();
        for (Leg l : legs) {
            selection.add(l.getContract());
        }
        view.getOrderModel().setSelection(selection);
    }
}
