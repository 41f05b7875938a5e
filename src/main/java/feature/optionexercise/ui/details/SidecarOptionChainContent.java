/*
 * Adapts a PercentLookupImpl panel to OptionContext so option-chain logic can run inside the
 * option exercise sidecar. Data model, config, content, layout and watermark are read from or
 * stored on the panel. Page actions come from a Checks object and logic from a
 * CellValueCalculator, both built once in the constructor. Menu items, actions, hotkeys, combos,
 * tab, page and transfer handling are absent (null), every show, support and trading flag is
 * false, and isSidecar is true. The only methods with effects are the model subscription calls and
 * setWatermark.
 */
package feature.optionexercise.ui.details;

import feature.optionseries.CalendarHandle;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.JWatermark;
import jclient.RowCollector;

import jcolumn.Layout;

import jfix.FixCharUtil;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionContext;

import jsecdef.OrderBatch;

import belvalio.IContentProvider;
import belvalio.OptionTraderContent;

import veldaren.plaf.ThemeManager;

import optionmodel.EquityOptionModelManager;

import trader.action.WindowAction;
import trader.common.data.SharedDataModel;
import trader.common.hotkey.HotkeyHandler2;
import trader.option.OptionContext;
import trader.option.combo.OptionComboPanel;
import trader.option.data.OptionDataModel;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionTraderConfig;
import trader.option.gui.OptionTraderPage;
import trader.option.gui.ToggleFlagActionListener;
import trader.option.logic.OptionLogicBase;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.Traverser;

public class SidecarOptionChainContent implements OptionContext {
    /**
     * Also the source of the row view that subscribeModel collects rows from.
     */
    private final Checks pageActions;
    /**
     * Built with this context passed twice plus the panel, and returned unchanged by getLogic.
     */
    private final OptionLogicBase logic;
    /**
     * Owns the data model, config, content, layout and watermark that this context reads and
     * updates.
     */
    final PercentLookupImpl panel;

    private SidecarOptionChainContent(PercentLookupImpl panel) {
        // The panel is set before this is handed to Checks and CellValueCalculator, so any getter
        // they call during construction already reaches the panel. getLogic and getPageActions
        // still return null at that point.
        this.panel = panel;
        this.pageActions = new Checks(panel, this);
        this.logic = new CellValueCalculator(this, this, panel);
    }

    @Override
    public JMenuItem getMenuItem(String funcName) {
        // Null is returned here and in the other unsupported getters below, so callers in the
        // sidecar must cope with a missing capability.
        return null;
    }

    @Override
    public WindowAction getAction(String funcName) {
        return null;
    }

    @Override
    public Disposable createTraversal(Container container, Traverser traverser) {
        return null;
    }

    @Override
    public OptionLogicBase getLogic() {
        return this.logic;
    }

    @Override
    public OptionDataModel getDataModel() {
        return PercentLookupImpl.getDataModel(this.panel);
    }

    @Override
    public OptionComboPanel getComboPanel() {
        return null;
    }

    @Override
    public OptionTraderConfig getConfig() {
        return PercentLookupImpl.getConfig(this.panel);
    }

    @Override
    public OptionTraderContent getContent() {
        return PercentLookupImpl.getContent(this.panel);
    }

    @Override
    public IContentProvider getContentProvider() {
        return null;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return null;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return null;
    }

    @Override
    public TransferHandler getTransferHandler() {
        return null;
    }

    @Override
    public boolean isSidecar() {
        // The one capability flag that returns true; the ones below all report a view without
        // trading, positions, greeks, model prices or combos.
        return true;
    }

    @Override
    public SharedDataModel getSharedDataModel() {
        return null;
    }

    @Override
    public boolean isDataLoaded() {
        // Delegates to the panel's data model, so the panel must already have one when this is
        // asked.
        return PercentLookupImpl.getDataModel(this.panel).isLoaded();
    }

    @Override
    public ToggleFlagActionListener getPageActions() {
        return this.pageActions;
    }

    @Override
    public OptionTraderPage getPage() {
        return null;
    }

    @Override
    public CalendarHandle getCalendar() {
        return null;
    }

    @Override
    public ActivatableContainer getActivatableContainer() {
        return (ActivatableContainer) GroupSelector.findActivatable(this.panel);
    }

    /**
     * Does nothing; the model subscription is removed only through unsubscribeModel.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public JComponent getComponent() {
        return this.panel;
    }

    @Override
    public boolean isDetached() {
        return false;
    }

    @Override
    public Tab getTab() {
        return null;
    }

    @Override
    public Context getContext() {
        // Marks selections made here as coming from the option exercise sidecar option chain.
        return Context.OPTION_EXERCISE_SIDECAR_OPTION_CHAIN;
    }

    @Override
    public Layout getLayout() {
        return PercentLookupImpl.getLayout(this.panel);
    }

    @Override
    public boolean isTradingEnabled() {
        // With trading off, select and submit below ignore their arguments.
        return false;
    }

    @Override
    public void select(Contract2 contract, int siblingType, SelectionContext selectionContext) {
    }

    @Override
    public void submit(OrderBatch batch, boolean manualMode) {
    }

    @Override
    public boolean showsCombos() {
        return false;
    }

    @Override
    public boolean showsPositions() {
        return false;
    }

    @Override
    public boolean showsStatistics() {
        return false;
    }

    @Override
    public boolean isSnapshot() {
        return false;
    }

    @Override
    public boolean supportsHotkeys() {
        return false;
    }

    @Override
    public boolean isLinked() {
        return false;
    }

    @Override
    public boolean supportsDragAndDrop() {
        return false;
    }

    @Override
    public boolean showsModelPrices() {
        return false;
    }

    @Override
    public FixCharUtil getFixValue(Contract2 contract) {
        return FixCharUtil.NONE;
    }

    @Override
    public boolean showsGreeks() {
        return false;
    }

    @Override
    public void subscribeModel() {
        String[] flags = PercentLookupImpl.flags();
        if (ClientContext.getInstance().isModelEnabled()) {
            // Rows come from the Checks row view and are narrowed by the default filter; when none
            // remain, no subscription is made.
            OptionDataRowView dataProvider = this.getPageActions().getRowView();
            RowCollector rows = new RowCollector();
            dataProvider.collectRows(rows);
            rows.applyFilter(RowCollector.DEFAULT_FILTER);
            if (rows.size() > 0) {
                EquityOptionModelManager manager = EquityOptionModelManager.getInstance();
                // With a null flags array a missing manager ends the call. This context is passed
                // as the subscriber, the same object unsubscribeModel later passes to unsubscribe.
                if (flags == null) {
                    if (manager == null) {
                        return;
                    }
                }

                manager.subscribe(rows, this, true);
            }
        }
    }

    /**
     * Not an OptionContext override; it pairs with subscribeModel and does nothing unless the
     * model manager reports it is running.
     */
    public void unsubscribeModel() {
        String[] flags = PercentLookupImpl.flags();
        if (EquityOptionModelManager.isRunning()) {
            EquityOptionModelManager manager = EquityOptionModelManager.getInstance();
            if (flags == null) {
                if (manager == null) {
                    return;
                }
            }

            manager.unsubscribe(this);
        }
    }

    // A null message removes the current watermark, any other text replaces it
    @Override
    public void setWatermark(String msg) {
        String[] flags = PercentLookupImpl.flags();
        String text = msg;
        // With a null flags array, a null msg destroys the current watermark, clears the panel's
        // reference and returns. With no watermark present, a null msg falls through and then does
        // nothing, because the branch below needs non-null text.
        if (flags == null) {
            removal: {
                if (text == null) {
                    JWatermark watermark = PercentLookupImpl.getWatermark(this.panel);
                    if (flags == null) {
                        if (watermark == null) {
                            break removal;
                        }

                        PercentLookupImpl.getWatermark(this.panel).destroy();
                        PercentLookupImpl.setWatermark(this.panel, (JWatermark) null);
                    }

                    if (flags == null) {
                        return;
                    }
                }
            }

            text = msg;
        }

        // New text first destroys any existing watermark, then builds a new one over the panel's
        // JRootPane, parented to that root pane's parent and styled by ThemeManager. If the panel
        // is not yet inside a root pane, nothing new is stored.
        if (text != null) {
            Container container = PercentLookupImpl.getWatermark(this.panel);
            if (flags == null) {
                if (container != null) {
                    PercentLookupImpl.getWatermark(this.panel).destroy();
                }

                container = SwingUtilities.getAncestorOfClass(JRootPane.class, this.panel);
            }

            JRootPane rootPane = (JRootPane) container;
            if (rootPane != null) {
                PercentLookupImpl.setWatermark(this.panel, new JWatermark(msg, rootPane.getParent(), rootPane, ThemeManager.getInstance().getWatermarkStyle()));
            }
        }
    }

    /**
     * The marker argument is unused; it only lets package code reach the private constructor.
     */
    SidecarOptionChainContent(PercentLookupImpl panel, InstrumentEventListener marker) {
        this(panel);
    }
}
