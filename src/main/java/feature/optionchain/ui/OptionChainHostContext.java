package feature.optionchain.ui;

import feature.customspread.CustomSpread;
import feature.optionseries.CalendarHandle;
import feature.optionseries.OptionSeriesFeature;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.TransferHandler;

import belvalio.IContentProvider;
import belvalio.OptionTraderContent;

import jclient.Contract2;
import jclient.Instrument2;
import jclient.OrderRow;

import jcolumn.Layout;

import jfix.FixCharUtil;

import jsecdef.OrderBatch;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.SelectionContext;

import trader.action.WindowAction;
import trader.common.data.DataSource;
import trader.common.data.DataStore;
import trader.common.hotkey.HotkeyHandler2;
import trader.option.OptionContext;
import trader.option.combo.OptionComboPanel;
import trader.option.data.OptionData;
import trader.option.data.OptionDataModel;
import trader.option.data.OptionTraderConfig;
import trader.option.gui.GuiModel;
import trader.option.gui.OptionTraderPage;
import trader.option.gui.ToggleFlagActionListener;
import trader.option.logic.OptionLogicBase;
import trader.option.logic.StateLogic;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.TraversalNode;
import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * The option context of a window that hosts an option chain panel rather than an option trader
 * page: what it gives in its own terms (its logic, data model, settings, hotkeys and selection),
 * and the option trader's terms answered from those.
 */
public interface OptionChainHostContext extends OptionContext {

    /** The menu item for the key. */
    JMenuItem menuItem(String menuKey);

    /** The window action registered under the name. */
    WindowAction action(String actionName);

    /** Makes focus traversal walk the container under the parent traversal; disposing undoes it. */
    Disposable createTraversal(Container container, TraversalNode parent);

    OptionLogicBase logic();

    /** The data the chain is built from. */
    OptionDataModel dataModel();

    OptionComboPanel comboPanel();

    OptionTraderConfig config();

    OptionTraderContent content();

    IContentProvider contentProvider();

    HotkeyMgr hotkeyMgr();

    HotkeyHandler2 hotkeyHandler();

    @Override
    TransferHandler transferHandler();

    /** Where the quotes of contracts picked in the window go. */
    DataSource dataSource();

    /** Whether the chain has loaded. */
    boolean isLoaded();

    /** The chain part of the window. */
    ToggleFlagActionListener menuBuilder();

    OptionTraderPage traderPage();

    /** The expiry tabs the chain is shown with. */
    CalendarHandle calendarHandle();

    ActivatableContainer activatableContainer();

    void refresh();

    JComponent component();

    boolean isActive();

    Tab tab();

    Context context();

    Layout layout();

    boolean supportsCombos();

    /** An instrument was picked in the chain; levelCount tells how it was picked. */
    void onInstrumentSelected(Instrument2 instr, int levelCount, SelectionContext ctxt);

    /** Shows the orders in the chain; scrollToInstrument brings the first one into view. */
    void showOrders(OrderBatch orders, boolean scrollToInstrument);

    boolean supportsSelection();

    boolean showsAllExpiries();

    boolean hasValidCombo();

    boolean isEditable();

    boolean canTrade();

    boolean showsPositions();

    boolean showsOrders();

    boolean isSpreadMode();

    /** The side the instrument is shown with. */
    FixCharUtil fixType(Instrument2 instr);

    boolean isSnapshot();

    /** Has the option model work on the chain's rows again. */
    void recalculate();

    @Override
    default ActivatableContainer getTabable() {
        return activatableContainer();
    }

    @Override
    default OptionTraderPage getOptionPanel() {
        return traderPage();
    }

    /** The chain part of the window. */
    @Override
    default GuiModel getGuiModel() {
        return menuBuilder();
    }

    /** None: the chain's data is its data model (dataModel()), not an option trader's data. */
    @Override
    default OptionData getOptionData() {
        return null;
    }

    @Override
    default OptionComboPanel getComboHandler() {
        return comboPanel();
    }

    @Override
    default OptionTraderContent getContent() {
        return content();
    }

    /** The quote store, when the window's quotes go to one. */
    @Override
    default DataStore getQuoteData() {
        DataSource source = dataSource();
        return source instanceof DataStore ? (DataStore) source : null;
    }

    /** None: the state logic belongs to an option trader page; the chain's logic is logic(). */
    @Override
    default StateLogic getStateLogic() {
        return null;
    }

    @Override
    default HotkeyHandler2 getHotkeys() {
        return hotkeyHandler();
    }

    @Override
    default OptionTraderConfig getConfig() {
        return config();
    }

    @Override
    default HotkeyMgr getHotkeyMgr() {
        return hotkeyMgr();
    }

    @Override
    default TransferHandler getTransferHandler() {
        return transferHandler();
    }

    @Override
    default IContentProvider getContentProvider() {
        return contentProvider();
    }

    @Override
    default JComponent getPanelComponent() {
        return component();
    }

    @Override
    default boolean hasPanel() {
        return component() != null;
    }

    @Override
    default Tab getTabPanel() {
        return tab();
    }

    @Override
    default Context getContext() {
        return context();
    }

    @Override
    default Layout getLayout() {
        return layout();
    }

    /** No: a chain panel has no exchange selector, it shows every exchange. */
    @Override
    default boolean isSingleExchangeSelected() {
        return false;
    }

    /** Whether the chain is built for more than one underlying. */
    @Override
    default boolean isGroupSelected() {
        OptionDataModel model = dataModel();
        return model != null && model.underlyings().size() > 1;
    }

    @Override
    default FixCharUtil createContractFilter(Contract2 contract) {
        return fixType(Instrument2.of(contract));
    }

    /** None: a chain panel is no option series trader. */
    @Override
    default OptionSeriesFeature getOptionSeriesFeature() {
        return null;
    }

    @Override
    default boolean isOptionSeriesEnabled() {
        return getOptionSeriesFeature() != null;
    }

    /** Walks the container from no parent traversal; the policy of a chain host is its own. */
    @Override
    default Disposable bindTraversal(Container container, TraversePolicy policy) {
        return createTraversal(container, null);
    }

    @Override
    default boolean isReady() {
        return isLoaded();
    }

    /** Pasting hands the chain's rows to the option model again. */
    @Override
    default void pasteSymbols() {
        recalculate();
    }

    @Override
    default boolean acceptsRow(OrderRow row) {
        return isEditable();
    }

    /** Dropped spreads are taken only where the window builds combos. */
    @Override
    default void onSpreadDrop(CustomSpread spread, OrderRow row) {
        if (supportsCombos() && spread != null && row != null) {
            for (Contract2 leg : spread.legs()) {
                addContract(leg, row);
            }
        }
    }

    /** The contract's quotes go to the window's quote source, when it has one. */
    @Override
    default void addContract(Contract2 contract, OrderRow row) {
        DataSource quotes = dataSource();
        if (quotes != null && !Contract2.isEmpty(contract)) {
            quotes.onQuote(contract);
        }
    }

    @Override
    default void addComboLeg(Contract2 contract, int client, SelectionContext context) {
        onInstrumentSelected(Instrument2.of(contract), client, context);
    }

    /** The batch is shown as the chain's orders; without a combo panel no margin is asked for. */
    @Override
    default void applyBatch(OrderBatch batch, boolean includePositionMargin) {
        showOrders(batch, false);
    }
}
