package trader.rebalance.portfolio;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.LookupMode;
import jclient.WatchlistSource;
import jclient.selectmenu.SymbolLookup;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;
import jclient.TableRow;
import jutils.StringUtils;
import ji18n.Language;
import trader.common.data.table.PortfolioDataModel;

/**
 * The data model of the rebalance table: a symbol typed into a row is looked up and the contracts
 * found are shown with their positions in the panel; an unknown symbol is reported.
 */
class Checks implements PortfolioDataModel, OrderSubmitter {
    final RebalancePanel panel;

    /** Callers pass null for the unused marker. */
    Checks(RebalancePanel panel, Void marker) {
        this.panel = panel;
    }

    @Override
    public void acceptSymbol(String symbol, TableRow row, SymbolInfo info) {
        if (StringUtils.isEmpty(symbol)) {
            return;
        }
        SymbolLookup.lookup(symbol.trim(), null, this,
                () -> SwingUtilities.invokeLater(() -> StringUtils.showError(panel, Language.get("Invalid_Symbol") + " " + symbol)));
    }

    @Override
    public Window getOwnerWindow() {
        return panel.getFrame();
    }

    @Override
    public void onPairsReceived(WatchlistSource source, OrderBatch result, LookupMode mode) {
        if (result == null || result.isEmpty()) {
            return;
        }
        List<Contract2> contracts = new ArrayList<>();
        for (DerivativeCacheEntry entry : result) {
            Contract2 contract = ClientContext.getInstance().getContractRegistry().getOrCreate(entry);
            if (contract != null) {
                contracts.add(contract);
            }
            // a typed symbol adds one contract: the first match
            if (mode == LookupMode.SYMBOL && !contracts.isEmpty()) {
                break;
            }
        }
        SwingUtilities.invokeLater(() -> panel.setContracts(contracts.toArray(new Contract2[0])));
    }
}
