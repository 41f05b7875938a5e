package feature.optionchain.ui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.derivatives.ContractSource;
import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeCacheCallback;
import feature.derivatives.DerivativeDispatcher;
import feature.derivatives.LightWeightDerivativeRequestManager$DerivativeCacheType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Instrument2;

import jfix.ColumnFilter;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import trader.option.gui.OptionRow;

/**
 * Loads the chain of an option chain panel's underlying through the session's derivative
 * service: the option parameters of the underlying (its expiries and strikes), then their
 * definitions; the panel's table then shows a row per option, by expiry, strike and right, and
 * its data model counts as loaded.
 */
class ChainLoader implements DerivativeCacheCallback {

    private static final Logger LOG = LogManager.getLogger(ChainLoader.class);

    /** The name the session's derivative service is looked up by. */
    static final String SERVICE = "LightWeightDerivativeRequestManager";

    private final OptionChainContext panel;
    private final Instrument2 underlying;
    private final ColumnFilter optionType;

    private ChainLoader(OptionChainContext panel, Instrument2 underlying) {
        this.panel = panel;
        this.underlying = underlying;
        // futures have futures options, everything else plain options
        this.optionType = underlying.getSecType() == ColumnFilter.FUT ? ColumnFilter.FOP : ColumnFilter.OPT;
    }

    /** Asks for the chain of the underlying; false when the session cannot ask for it. */
    static boolean load(OptionChainContext panel, Instrument2 underlying) {
        ContractSource source = ContractSource.of(underlying);
        Object service = OptionChainContext.clientContext().getServices().lookup(SERVICE);
        if (source == null || !(service instanceof DerivativeDispatcher)) {
            LOG.warn("no option chain for {}: {}", underlying, source == null ? "unknown contract" : "no derivative service");
            return false;
        }
        ChainLoader loader = new ChainLoader(panel, underlying);
        ((DerivativeDispatcher) service).request(source, loader.optionType == ColumnFilter.FOP
                ? LightWeightDerivativeRequestManager$DerivativeCacheType.FOP : LightWeightDerivativeRequestManager$DerivativeCacheType.OPT,
                loader);
        return true;
    }

    /** The parameters came: the definitions of every option of the chain are asked for. */
    @Override
    public void onCacheReady(DerivativeCache cache) {
        cache.request(optionType, null, null, batch -> SwingUtilities.invokeLater(() -> show(batch)));
    }

    @Override
    public void onError(String reason) {
        LOG.warn("option chain of {} not loaded: {}", underlying, reason);
    }

    /** Shows the options, unless the panel moved on to another underlying meanwhile. */
    private void show(OrderBatch batch) {
        Instrument2 current = panel.facade().currentInstrument();
        if (current == null || current.getConid() != underlying.getConid()) {
            return;
        }
        List<DerivativeCacheEntry> entries = new ArrayList<>(batch);
        entries.sort(Comparator.comparing(DerivativeCacheEntry::getLastTradingDay, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparingDouble(DerivativeCacheEntry::getStrike)
                .thenComparing(e -> e.getPutOrCall() == '1' ? 0 : 1));
        List<OptionRow> rows = new ArrayList<>();
        ClientContext session = OptionChainContext.clientContext();
        for (DerivativeCacheEntry entry : entries) {
            Contract2 option = define(session.getContractRegistry().getContract(entry), entry);
            if (option != null) {
                rows.add(new OptionRow(Instrument2.of(option)));
            }
        }
        OptionChainContext.tableModel(panel).setRows(rows);
        OptionChainContext.dataModel(panel).setLoaded(true);
    }

    /**
     * The option with what its definition gives (the registry makes a contract of a definition
     * from its id, symbol, type, exchange and currency alone): expiry, strike, right, local
     * symbol, multiplier and the definition itself.
     */
    private static Contract2 define(Contract2 option, DerivativeCacheEntry entry) {
        if (option != null && option.getSecdef() != entry) {
            option.setExpiry(entry.getLastTradingDay());
            option.setStrike(entry.getStrike());
            option.setRight(entry.getPutOrCall() == '1' ? 'C' : entry.getPutOrCall() == '0' ? 'P' : 0);
            option.setLocalSymbol(entry.getLocalSymbol());
            option.setMultiplier(entry.getMultiplier());
            option.setSecdef(entry);
        }
        return option;
    }
}
