package jclient.selectmenu;

import jclient.ClientContext;
import jclient.WatchlistSource;

import jfix.ColumnFilter;
import jfix.LookupType;
import jfix.RequestBase;

import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;

/**
 * Looks a currency pair up, e.g. "EUR.USD" (EUR in USD), and hands the pair the user chooses to
 * the submitter, as the contract menu does for symbols.
 */
public final class FxSelectMenu {

    private FxSelectMenu() {
    }

    /**
     * Looks the pair up and hands the chosen pair contract to the submitter as the lookup of the
     * source; onCancel runs when the name is no pair, nothing is found or no pair is chosen.
     */
    public static void open(String name, WatchlistSource source, OrderSubmitter submitter, Runnable onCancel) {
        String text = name == null ? "" : name.trim();
        int dot = text.indexOf('.');
        if (dot <= 0 || dot >= text.length() - 1) {
            if (onCancel != null) {
                onCancel.run();
            }
            return;
        }
        RequestBase request = RequestBase.create(text.substring(0, dot), ColumnFilter.CASH, text.substring(dot + 1), 0);
        ClientContext.getInstance().symbolUtils().sendRequest(request, response -> {
            OrderBatch entries = response == null || response.getEntries() == null ? OrderBatch.EMPTY : response.getEntries();
            javax.swing.SwingUtilities.invokeLater(() -> ContractSelectMenu.choose(
                    new ContractSelectMenu.Outcome(text, LookupType.FX), entries, source, submitter, onCancel));
        });
    }
}
