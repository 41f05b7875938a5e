package app.portfolio;

import app.dependency.Callback;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import trader.option.logic.OptionLogicUtil;

/**
 * Looks up the last trading days of the derivatives listed on an underlying with a security
 * definition request for its derivative chain.
 */
public class LtdService {
    private final Supplier<ClientContext> session;

    LtdService(Supplier<ClientContext> session) {
        this.session = session;
    }

    /**
     * Asks the server for the underlying's derivative chain; the callback gets the distinct last
     * trading days (yyyyMMdd) of its entries, or the error when the request failed.
     */
    public void requestLtds(Contract2 underlying, Callback<Contract2, Set<String>> callback) {
        ClientContext ctx = session.get();
        if (ctx == null || Contract2.isEmpty(underlying)) {
            callback.onError(underlying, "No session or underlying");
            return;
        }
        ColumnFilter chainType = OptionLogicUtil.filterFor(underlying.getSecType());
        RequestBase request = RequestBase.create(underlying.getSymbol(), underlying.getExchange(),
                chainType == null ? ColumnFilter.DEFAULT : chainType);
        request.setUnderlyingConid(underlying.getConid());
        ctx.sendRequest(request, null, response -> {
            if (response == null || response.isFailed() || response.entries() == null) {
                callback.onError(underlying, response == null ? "No response" : response.getText());
                return;
            }
            OrderBatch chain = response.getDerivatives();
            Set<String> ltds = new TreeSet<>();
            for (DerivativeCacheEntry entry : chain) {
                String ltd = entry.getLastTradingDay();
                if (ltd != null && !ltd.isEmpty()) {
                    ltds.add(ltd);
                }
            }
            callback.onResolved(underlying, ltds);
        });
    }
}
