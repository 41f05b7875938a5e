/*
 * Requests a contract definition on the "ANYEXCH" exchange for each contract id in a set, through
 * the ClientContext's contract manager. Each request gets its own SecDefResponseHandler that holds
 * this loader and that id. An empty id set is answered at once with an empty set on the callback.
 * The results and idList lists, the id set and the callback are reachable through static
 * accessors.
 */
package talrenex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;
import jclient.ExchangeProtocol;

import twslaunch.jutils.CollectionUtils2;

final class AnyExchangeLoader {
    private final Set<Integer> ids;
    private final ContractsCallback callback;
    private final List<jclient.Contract2> results = new ArrayList<>();
    private final List<Integer> idList = new ArrayList<>();

    private static ClientContext client() {
        return ClientContext.instance();
    }

    private AnyExchangeLoader(Set<Integer> ids, ContractsCallback callback) {
        this.ids = ids;
        this.callback = callback;
    }

    private void requestAll() {
        String[] initState = OrderExecution.getInitState();
        Set idSet = this.ids;
        // With no init state and an empty id set, nothing is requested, so the callback must be
        // fired here or the caller would never hear back.
        if (initState == null && CollectionUtils2.isEmpty(idSet)) {
            this.callback.onContractsLoaded(Collections.emptySet());
        } else {
            idSet = this.ids;
            Iterator iterator = idSet.iterator();
            while (iterator.hasNext()) {
                final Integer currentConId = (Integer) iterator.next();
                // The handler is built per id so each response can be matched to the id that asked
                // for it; a non-null init state stops the loop after the first id.
                client().getContractManager().requestContract(currentConId.intValue(), "ANYEXCH", -1, false, ExchangeProtocol.DEFAULT, true, new SecDefResponseHandler(this, currentConId));
                if (initState != null) {
                    break;
                }
            }
        }

    }

    AnyExchangeLoader(Set ids, ContractsCallback callback, LoaderAccess access) {
        this(ids, callback);
    }

    static void runRequests(AnyExchangeLoader loader) {
        loader.requestAll();
    }

    static List getResults(AnyExchangeLoader loader) {
        return loader.results;
    }

    static List getIds(AnyExchangeLoader loader) {
        return loader.idList;
    }

    static Set getIdSet(AnyExchangeLoader loader) {
        return loader.ids;
    }

    static ContractsCallback getCallback(AnyExchangeLoader loader) {
        return loader.callback;
    }
}
