package feature.optionchain;

import belvalio.AbstractContent;
import belvalio.IContentProvider;

import feature.spreadbuilder.Flags;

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
public class OptionChainFacade implements IContentProvider {

    private final OptionChainContent content;
    private final TabState tabState;
    private volatile Instrument2 currentInstrument;
    private volatile Flags spreadBuilder;
    private volatile boolean sidecarVisible;
    private volatile Tab tab;
    private volatile ChainSelection selection;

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
    public Flags spreadBuilder() {
        return spreadBuilder;
    }

    public void attachSpreadBuilder(Flags builder) {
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
}
