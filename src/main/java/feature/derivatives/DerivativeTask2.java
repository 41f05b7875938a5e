package feature.derivatives;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import jclient.ContractRequest;
import jclient.PortfolioTableListener;

import jfix.ColumnFilter;

import jsecdef.SecdefResponse;

import optionmodel.Expiry;

/**
 * The option parameter query of one option type of an underlying: asks the server for the
 * underlying's options of the type, sorts the answer into contracts (expiries named in the list
 * count as non-regular) and hands them, with the expiries found, to the request manager; a failed
 * answer is stored as the type's error.
 */
class DerivativeTask2 implements Runnable, PortfolioTableListener {
    private final ContractSource underlying;
    private final DerivativeRequestManager manager;
    private final ColumnFilter type;
    private final List<String> nonRegularExpiries;

    DerivativeTask2(ContractSource underlying, DerivativeRequestManager manager, ColumnFilter type, List<String> nonRegularExpiries) {
        this.underlying = underlying;
        this.manager = manager;
        this.type = type;
        this.nonRegularExpiries = nonRegularExpiries;
    }

    @Override
    public void run() {
        ContractRequest request = new ContractRequest(underlying.getSymbol(), underlying.getExchange(), type, 0);
        request.setUnderlyingType(underlying.getAssetType());
        DerivativeDispatcher.client().sendRequest(request, null, this);
    }

    @Override
    public void process(SecdefResponse response) {
        if (response == null || response.isFailed() || response.getEntries() == null) {
            manager.storeError(response == null || response.getText() == null
                    ? "no " + type + " parameters for " + underlying : response.getText(), type);
            return;
        }
        Map<ColumnFilter, SecdefResponse> responses = Collections.singletonMap(type, response);
        Map<ColumnFilter, List<String>> filters = new LinkedHashMap<ColumnFilter, List<String>>();
        if (nonRegularExpiries != null) {
            filters.put(type, nonRegularExpiries);
        }
        SortedSet<DerivativeContract> options = DerivativeRequestManager.buildSortedOptionsDefault(responses, filters).get(type);
        if (options == null) {
            options = new TreeSet<DerivativeContract>();
        }
        manager.storeSortedOptions(options, type, expiriesOf(options));
    }

    /** The distinct expiries of the options, in order, joined by ";". */
    static String expiriesOf(SortedSet<DerivativeContract> options) {
        TreeSet<String> codes = new TreeSet<String>();
        for (DerivativeContract option : options) {
            Expiry expiry = option.getExpiry();
            if (expiry != null) {
                codes.add(expiry.toExpiryString());
            }
        }
        return String.join(";", codes);
    }
}
