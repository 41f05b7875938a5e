package feature.optionchain;

import java.awt.Component;

import javax.swing.TransferHandler;

import belvalio.Settings;

import feature.chainbuilder.ChainBuilderFacade;
import feature.chainbuilder.OptionChainBuilderMode;
import feature.optionchain.ui.OptionChainContext;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.FixCharUtil;

import jsecdef.OrderBatch;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.portfolio.PortfolioFilterState;
import trader.option.logic.OptionTransferHandler;

import belvalio.AbstractContent;
import belvalio.IContentProvider;

import feature.spreadbuilder.SpreadBuilderFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Instrument2;

import jsecdef.DerivativeCacheEntry;

import trader.option.data.ChainSelection;
import trader.tab.Tab;

import veldaren.wintab.TabState;

/**
 * What an option chain panel works through: its saved content, the state of its tab, the
 * instrument it is on and the spread builder beside it.
 */
public class OptionChainFacade implements IContentProvider, ChainBuilderFacade {

    private final OptionChainContent content;
    private final TabState tabState;
    private volatile Instrument2 currentInstrument;
    private volatile SpreadBuilderFacade spreadBuilder;
    private volatile boolean sidecarVisible;
    private volatile Tab tab;
    private volatile ChainSelection selection;
    private volatile OptionChainBuilderMode builderMode = OptionChainBuilderMode.SINGLE_LEG;
    private OptionChainConfig ownConfig;
    private HotkeyHandler2 hotkeyHandler;
    private TransferHandler transferHandler;

    public OptionChainFacade(OptionChainContent content, TabState tabState) {
        this.content = content != null ? content : new OptionChainContent();
        this.tabState = tabState != null ? tabState : new TabState();
    }

    /** The saved content of the chain. */
    public OptionChainContent content() {
        return content;
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return content;
    }

    public TabState tabState() {
        return tabState;
    }

    /** The instrument the chain is on: the last one shown, else the one picked in the tab. */
    public Instrument2 currentInstrument() {
        Instrument2 current = currentInstrument;
        return current != null ? current : tabState.selectedInstrument();
    }

    public void setCurrentInstrument(Instrument2 instrument) {
        this.currentInstrument = instrument;
    }

    /** The spread builder beside the chain; null when it has none. */
    public SpreadBuilderFacade spreadBuilder() {
        return spreadBuilder;
    }

    public void attachSpreadBuilder(SpreadBuilderFacade builder) {
        this.spreadBuilder = builder;
    }

    /** Whether the chain's sidecar is shown. */
    public boolean isSidecarVisible() {
        return sidecarVisible;
    }

    public void setSidecarVisible(boolean visible) {
        this.sidecarVisible = visible;
    }

    /** The tab the chain is shown in; null until it is placed in one. */
    public Tab tab() {
        return tab;
    }

    public void setTab(Tab tab) {
        this.tab = tab;
    }

    /** The window the chain is shown in, as far as its window group goes. */
    public ChainWindowInfo windowInfo() {
        return new ChainWindowInfo(tab);
    }

    /** Follows the selection of the chain's table. */
    public void setSelection(ChainSelection selection) {
        this.selection = selection;
    }

    /** The contracts selected in the chain, in selection order; empty when none is. */
    public List<DerivativeCacheEntry> selectedContracts() {
        ChainSelection current = selection;
        return current == null || current.isEmpty() ? Collections.emptyList() : new ArrayList<>(current.contracts());
    }
    /** The settings of the chain: the session's option chain settings, else the chain's own. */
    public OptionChainConfig config() {
        if (ClientContext.hasInstance()) {
            Settings settings = ClientContext.getInstance().getSettings();
            OptionChainConfig session = settings == null || settings.getFeatureSettings() == null
                    ? null : settings.getFeatureSettings().getOptionChainConfig();
            if (session != null) {
                return session;
            }
        }
        synchronized (this) {
            if (ownConfig == null) {
                ownConfig = new OptionChainConfig();
            }
            return ownConfig;
        }
    }

    /** The hotkeys of the chain, as its settings keep them. */
    public HotkeyMgr hotkeyMgr() {
        return config().getHotkeyMgr();
    }

    /** Runs the chain's hotkeys; made on first use. */
    public synchronized HotkeyHandler2 getHotkeyHandler() {
        if (hotkeyHandler == null) {
            hotkeyHandler = new ChainHotkeyHandler(this);
        }
        return hotkeyHandler;
    }

    /** Handles drags of options out of the chain; made on first use. */
    public synchronized TransferHandler transferHandler() {
        if (transferHandler == null) {
            transferHandler = new OptionTransferHandler();
        }
        return transferHandler;
    }

    /** The chain panel shown in the chain's tab; null while it is in none. */
    private OptionChainContext panel() {
        Tab current = tab;
        if (current == null) {
            return null;
        }
        for (Component c : current.getComponents()) {
            if (c instanceof OptionChainContext) {
                return (OptionChainContext) c;
            }
        }
        return null;
    }

    /** Has the chain panel shown in the chain's tab refresh. */
    public void refresh() {
        OptionChainContext panel = panel();
        if (panel != null) {
            panel.refresh();
        }
    }

    /** Whether the chain's tab is the one selected in its window. */
    public boolean isActive() {
        Tab current = tab;
        return current != null && current.isSelected();
    }

    /** The settings context the chain's selections and menus belong to. */
    public Context context() {
        return Context.OPTION_CHAIN;
    }

    /** Whether options picked in the chain go to a spread builder: one is attached. */
    public boolean isSelectionEnabled() {
        return spreadBuilder != null;
    }

    /** The side options picked in the chain are taken with: the tab's order side. */
    public FixCharUtil selectionTarget() {
        return tabState.orderMode();
    }

    /**
     * Shows the orders in the chain: they become the tab's orders and the panel selects them on
     * its refresh; scrollToInstrument also brings the first order's option into view.
     */
    public void showOrders(OrderBatch orders, boolean scrollToInstrument) {
        tabState.setOrders(orders);
        OptionChainContext panel = panel();
        if (panel == null) {
            return;
        }
        panel.refresh();
        if (scrollToInstrument && orders != null && !orders.isEmpty() && ClientContext.hasInstance()) {
            Contract2 first = ClientContext.getInstance().getContractRegistry().getContract(orders.get(0));
            if (!Contract2.isEmpty(first)) {
                panel.scrollTo(first.getKey());
            }
        }
    }

    /** Whether orders may be placed from the chain: the session allows trading. */
    public boolean canTrade() {
        return ClientContext.hasInstance() && ClientContext.getInstance().isTradingEnabled();
    }

    /** Whether the chain marks the positions held in its options: its portfolio filter is in force. */
    public boolean showsPositions() {
        return PortfolioFilterState.acceptsState(content.getFilterState());
    }

    /** Whether the chain marks orders: the tab was given some. */
    public boolean showsOrders() {
        return !tabState.orders().isEmpty();
    }

    @Override
    public OptionChainBuilderMode builderMode() {
        return builderMode;
    }

    @Override
    public void setMode(OptionChainBuilderMode mode) {
        this.builderMode = mode != null ? mode : OptionChainBuilderMode.SINGLE_LEG;
    }
}
