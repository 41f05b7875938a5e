package jclient.selectmenu;

import jclient.ClientContext;
import jclient.LookupMode;
import jfix.ColumnFilter;
import jfix.RequestBase;
import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;
import jsecdef.SecdefResponse;

/**
 * Looks contracts up by name through the session's definition requests and hands the results to
 * the submitter that asked.
 */
public final class SymbolLookup {

    private SymbolLookup() {
    }

    /**
     * Looks the name up: "EUR.USD" is the currency pair EUR in USD, any other name a symbol. The
     * submitter gets the contracts found; onFailure runs when none are.
     */
    public static void lookup(String name, String exchange, OrderSubmitter submitter, Runnable onFailure) {
        RequestBase request;
        LookupMode mode;
        int dot = name == null ? -1 : name.indexOf('.');
        if (dot > 0 && dot < name.length() - 1) {
            request = RequestBase.create(name.substring(0, dot), ColumnFilter.CASH, name.substring(dot + 1), 0);
            mode = LookupMode.EXACT;
        } else {
            request = RequestBase.forSymbol(name, exchange);
            mode = LookupMode.SYMBOL;
        }
        if (exchange != null) {
            request.setExchange(exchange);
        }
        ClientContext.getInstance().symbolUtils().sendRequest(request, (SecdefResponse response) -> {
            OrderBatch entries = response == null || response.getEntries() == null ? OrderBatch.EMPTY : response.getEntries();
            if (entries.isEmpty() && onFailure != null) {
                onFailure.run();
            }
            submitter.onPairsReceived(null, entries, mode);
        });
    }
}
