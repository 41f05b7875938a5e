/*
 * Wraps a page's option context as the series trader of one option series panel, forwarding most
 * OptionContext calls unchanged to that context. It also keeps its own state: the view style it
 * last reported, one focus group per key created on demand, and a shutdown flag. The view style
 * comes from the supplied series model, falling back to the session settings and then to
 * TAB_VIEW_SYTLE. After shutdown, isEnabled returns false, subscribe does nothing, and the
 * existing focus groups are emptied and forgotten.
 */
package feature.optionseries.trader;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import belvalio.IContentProvider;
import belvalio.OptionTraderContent;
import feature.customspread.CustomSpread;
import feature.optionseries.OptionSeriesFeature;
import feature.optionseries.OptionSeriesModel;
import feature.optionseries.OptionSeriesViewStyle;
import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.Layout;
import jfix.FixCharUtil;
import jsecdef.OrderBatch;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.SelectionContext;
import trader.common.data.DataStore;
import trader.common.hotkey.HotkeyHandler2;
import trader.option.OptionContext;
import trader.option.combo.OptionComboPanel;
import trader.option.data.OptionData;
import trader.option.data.OptionTraderConfig;
import trader.option.gui.GuiModel;
import trader.option.gui.OptionTraderPage;
import trader.option.logic.StateLogic;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversePolicy;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabPanelBase;

/**
 * The series trader of an option series panel on an option trader page: the page's option
 * context does the trading, the panel's series model tells the view style, and the panel's
 * colour scheme tells whether the light colours are used.
 */
public class PageSeriesTrader implements SeriesTrader {

    /**
     * The context that every forwarding method below calls, and whose readiness gates isEnabled.
     */
    private final OptionContext option;
    /**
     * Read on each call rather than once, so a model the supplier gives only after the panel is
     * built is picked up by getModel and getViewStyle.
     */
    private final java.util.function.Supplier<OptionSeriesModel> model;
    private final WintabPanelBase panel;
    /**
     * Only read and written inside the synchronized isViewStyleChanged once the constructor has
     * set it.
     */
    private OptionSeriesViewStyle seenStyle;
    /**
     * computeIfAbsent on a ConcurrentHashMap creates at most one group per key, even when two
     * threads ask for the same key at once.
     */
    private final java.util.Map<String, SeriesFocusGroup> focusGroups = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Volatile so a shutdown on one thread is seen by isEnabled and subscribe on others without
     * locking.
     */
    private volatile boolean shutDown;

    PageSeriesTrader(OptionContext option, OptionSeriesModel model, WintabPanelBase panel) {
        // A fixed model wrapped as a supplier; if it is null, getViewStyle takes the settings'
        // style.
        this(option, () -> model, panel);
    }

    /**
     * A trader trading through the option context for the panel, whose series model the supplier
     * gives (it may give none while the panel is being built).
     */
    protected PageSeriesTrader(OptionContext option, java.util.function.Supplier<OptionSeriesModel> model, WintabPanelBase panel) {
        this.option = option;
        this.model = model;
        this.panel = panel;
        // Records the starting style, so the first isViewStyleChanged reports a change only if the
        // style moved since construction.
        this.seenStyle = getViewStyle();
    }

    @Override
    public OptionSeriesModel getModel() {
        return model.get();
    }

    /** The panel the trader trades for. */
    protected WintabPanelBase getPanel() {
        return panel;
    }

    /** The style of the panel's series; the settings' style while the panel has no model yet. */
    @Override
    public OptionSeriesViewStyle getViewStyle() {
        OptionSeriesModel series = model.get();
        if (series != null) {
            return series.getViewStyle();
        }
        // Example: with no model and a settings style of null, the result is TAB_VIEW_SYTLE; with
        // a settings style set, that style is used.
        OptionSeriesViewStyle style = getSettings().getViewStyle();
        return style != null ? style : OptionSeriesViewStyle.TAB_VIEW_SYTLE;
    }

    @Override
    public synchronized boolean isViewStyleChanged() {
        OptionSeriesViewStyle current = getViewStyle();
        // Identity comparison of the style values.
        boolean changed = current != seenStyle;
        // Example: built with style A, then switched to B; the next call returns true and stores
        // B, and the call after that returns false.
        seenStyle = current;
        return changed;
    }

    @Override
    public boolean isAlternateStyle() {
        // Every colour scheme other than IBIS_BLACK counts as the alternate style.
        return panel.getColorStyle() != WintabColorSchemaStyle.IBIS_BLACK;
    }

    /** The series settings of the session. */
    @Override
    public feature.optionseries.OptionSeriesConfig getSettings() {
        return jclient.ClientContext.getInstance().getSettings().getFeatureSettings().getOptionSeriesConfig();
    }

    /** Enabled while the page's data is loaded and the trader was not shut down. */
    @Override
    public boolean isEnabled() {
        // Unlike isReady, this also turns false for good once shutdown has run, even if the
        // context stays ready.
        return !shutDown && option.isReady();
    }

    @Override
    public OptionContext getOrderContext() {
        return option;
    }

    @Override
    public SeriesFocusGroup getFocusGroup(String key) {
        // The key is passed to the group's constructor, and every later call with the same key
        // gets the same group back.
        return focusGroups.computeIfAbsent(key, SeriesFocusGroup::new);
    }

    /** The page's trader loads the underlyings' data. */
    @Override
    public void subscribe(java.util.List<Contract2> underlyings, boolean force) {
        // A null or empty list, or a shut-down trader, returns without asking for anything.
        if (shutDown || underlyings == null || underlyings.isEmpty()) {
            return;
        }
        // Only a context that is an OptionTraderFacade can load contracts; for any other context
        // the request is silently dropped.
        if (option instanceof trader.option.OptionTraderFacade) {
            ((trader.option.OptionTraderFacade) option).loadContracts(underlyings, force);
        }
    }

    @Override
    public void shutdown() {
        shutDown = true;
        // Groups are emptied before the map is cleared, so callers still holding a group from
        // getFocusGroup see it with no members.
        for (SeriesFocusGroup group : focusGroups.values()) {
            group.clear();
        }
        focusGroups.clear();
    }

    /**
     * From here on, each method passes its arguments unchanged to the option context and returns
     * its result.
     */
    @Override
    public ActivatableContainer getTabable() {
        return option.getTabable();
    }

    @Override
    public OptionTraderPage getOptionPanel() {
        return option.getOptionPanel();
    }

    @Override
    public GuiModel getGuiModel() {
        return option.getGuiModel();
    }

    @Override
    public OptionData getOptionData() {
        return option.getOptionData();
    }

    @Override
    public OptionComboPanel getComboHandler() {
        return option.getComboHandler();
    }

    @Override
    public OptionTraderContent getContent() {
        return option.getContent();
    }

    @Override
    public DataStore getQuoteData() {
        return option.getQuoteData();
    }

    @Override
    public StateLogic getStateLogic() {
        return option.getStateLogic();
    }

    @Override
    public HotkeyHandler2 getHotkeys() {
        return option.getHotkeys();
    }

    @Override
    public OptionTraderConfig getConfig() {
        return option.getConfig();
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return option.getHotkeyMgr();
    }

    @Override
    public TransferHandler getTransferHandler() {
        return option.getTransferHandler();
    }

    @Override
    public boolean isPopupMenuEnabled() {
        return option.isPopupMenuEnabled();
    }

    @Override
    public boolean isSidecar() {
        return option.isSidecar();
    }

    @Override
    public IContentProvider getContentProvider() {
        return option.getContentProvider();
    }

    @Override
    public JComponent getPanelComponent() {
        return option.getPanelComponent();
    }

    @Override
    public boolean hasPanel() {
        return option.hasPanel();
    }

    @Override
    public Tab getTabPanel() {
        return option.getTabPanel();
    }

    @Override
    public Context getContext() {
        return option.getContext();
    }

    @Override
    public Layout getLayout() {
        return option.getLayout();
    }

    @Override
    public boolean isSingleExchangeSelected() {
        return option.isSingleExchangeSelected();
    }

    @Override
    public boolean isGroupSelected() {
        return option.isGroupSelected();
    }

    @Override
    public FixCharUtil createContractFilter(Contract2 contract) {
        return option.createContractFilter(contract);
    }

    @Override
    public OptionSeriesFeature getOptionSeriesFeature() {
        return option.getOptionSeriesFeature();
    }

    @Override
    public boolean isOptionSeriesEnabled() {
        return option.isOptionSeriesEnabled();
    }

    @Override
    public Disposable bindTraversal(Container container, TraversePolicy policy) {
        return option.bindTraversal(container, policy);
    }

    @Override
    public boolean isReady() {
        // Reports the context's readiness alone and ignores the shutdown flag.
        return option.isReady();
    }

    @Override
    public void pasteSymbols() {
        option.pasteSymbols();
    }

    @Override
    public void setWatermark(String watermark) {
        option.setWatermark(watermark);
    }

    @Override
    public boolean acceptsRow(OrderRow row) {
        return option.acceptsRow(row);
    }

    @Override
    public void onSpreadDrop(CustomSpread spread, OrderRow row) {
        option.onSpreadDrop(spread, row);
    }

    @Override
    public void addContract(Contract2 contract, OrderRow row) {
        option.addContract(contract, row);
    }

    @Override
    public void addComboLeg(Contract2 contract, int client, SelectionContext context) {
        option.addComboLeg(contract, client, context);
    }

    @Override
    public void applyBatch(OrderBatch batch, boolean includePositionMargin) {
        // The margin flag is passed through as given.
        option.applyBatch(batch, includePositionMargin);
    }
}
