package feature.optionchain.ui;

import java.awt.BorderLayout;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import feature.optionchain.OptionChainFacade;

import jclient.ClientContext;
import jclient.Instrument2;
import jclient.JWatermark;

import jutils.thread.DelayedRunner;

import veldaren.sidecar.SidecarListener;
import veldaren.wintab.WintabEventListener;

import trader.option.data.ChainDataContext;
import trader.option.data.ChainSelection;
import trader.option.data.OptionDataModel;
import trader.option.data.OptionTraderConfig;

/**
 * The option chain panel: an action bar above the chain table, the data model the table is built
 * from and the selection kept across rebuilds. Its parts reach its pieces through the static
 * accessors.
 */
public class OptionChainContext extends JPanel {

    /** Delay before a requested refresh runs, so bursts of events refresh once. */
    private static final int REFRESH_DELAY_MILLIS = 100;

    private final OptionChainFacade facade;
    private final OptionChainTableModel tableModel = new OptionChainTableModel();
    private final JTable table = new JTable(tableModel);
    private final JScrollPane scrollPane = new JScrollPane(table);
    private final ChainSelection selection = new ChainSelection();
    private final DelayedRunner refresher;
    private final ChainDataContext dataContext;
    private final JComponent actionBar;
    private volatile OptionDataModel dataModel;
    /** The expiry filter of the chain, set by the host logic that keeps it. */
    private volatile ExpiryFilterLogic expiryFilter;
    /** The watermark shown over the panel's window; null while none is shown. */
    private volatile JWatermark watermark;

    public OptionChainContext(OptionChainFacade facade, JComponent actionBar) {
        super(new BorderLayout());
        this.facade = facade;
        facade.setSelection(selection);
        this.actionBar = actionBar;
        // A quote asked for one of the chain's underlyings only repaints the table.
        this.dataContext = new ChainDataContext(contract -> SwingUtilities.invokeLater(tableModel::fireTableDataChanged));
        this.dataModel = OptionDataModel.create(dataContext, selection);
        this.refresher = new DelayedRunner("option chain refresh", REFRESH_DELAY_MILLIS, new RefreshTask(this));
        if (actionBar != null) add(actionBar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    public OptionChainFacade facade() {
        return facade;
    }

    /** Shows the chain of the given underlying; an empty instrument is ignored. */
    public void showUnderlying(Instrument2 underlying) {
        if (Instrument2.isEmpty(underlying)) return;
        facade.setCurrentInstrument(underlying);
        dataModel.setUnderlyings(Collections.singletonList(underlying));
        tableModel.fireTableDataChanged();
        ChainLoader.load(this, underlying);
    }

    /** A listener to register with the tab: it follows contract and observing changes. */
    public WintabEventListener createTabListener() {
        return new ChangeEventListener(this);
    }

    /** A listener to register with the sidecars: it hides the action bar while one is shown. */
    public SidecarListener createSidecarListener() {
        return new SidecarVisibilityListener(this);
    }

    /** Clears the selection and scrolls the table to the row of the contract. */
    public void scrollTo(String contractKey) {
        new ClearingHandler(this).clearAndScrollTo(contractKey);
    }

    /** Asks for a refresh; refreshes asked for within a short time run once. */
    public void refresh() {
        refresher.refresh();
    }

    static OptionChainTableModel tableModel(OptionChainContext context) {
        return context.tableModel;
    }

    static JTable table(OptionChainContext context) {
        return context.table;
    }

    static JScrollPane scrollPane(OptionChainContext context) {
        return context.scrollPane;
    }

    static DelayedRunner refresher(OptionChainContext context) {
        return context.refresher;
    }

    /** The bar of actions above the table; null when the panel has none. */
    static JComponent actionBar(OptionChainContext context) {
        return context.actionBar;
    }

    static OptionDataModel dataModel(OptionChainContext context) {
        return context.dataModel;
    }

    static void setDataModel(OptionChainContext context, OptionDataModel model) {
        context.dataModel = model;
    }

    /** What the chain's data models share: its underlyings and where their quotes are asked for. */
    static ChainDataContext dataContext(OptionChainContext context) {
        return context.dataContext;
    }

    static ChainSelection selection(OptionChainContext context) {
        return context.selection;
    }

    static ClientContext clientContext() {
        return ClientContext.getInstance();
    }

    /** The settings of the chain. */
    public OptionTraderConfig config() {
        return facade.config();
    }

    static ExpiryFilterLogic expiryFilter(OptionChainContext context) {
        return context.expiryFilter;
    }

    static void setExpiryFilter(OptionChainContext context, ExpiryFilterLogic filter) {
        context.expiryFilter = filter;
    }

    /** The option model has new values for the chain: the table shows them. */
    static void modelUpdated(OptionChainContext context) {
        SwingUtilities.invokeLater(context.tableModel::fireTableDataChanged);
    }

    static JWatermark watermark(OptionChainContext context) {
        return context.watermark;
    }

    static void setWatermark(OptionChainContext context, JWatermark watermark) {
        context.watermark = watermark;
    }
}
