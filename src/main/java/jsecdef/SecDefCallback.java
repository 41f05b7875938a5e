package jsecdef;

import jclient.Contract2;

/**
 * Receives the answer to a security definition request: the response as a whole (process), or
 * the contracts it defines (onContracts), or the reason it failed. The request is known by its key.
 */
public interface SecDefCallback {

    /** The source the request was made for, e.g. a feature name; the class name by default. */
    default String getSource() {
        return getClass().getSimpleName();
    }

    /** A name for logs; the source by default. */
    default String getName() {
        return getSource();
    }

    /** The key of the request; the name by default. */
    default String getRequestKey() {
        return getName();
    }

    /** Takes the response; by default turns its entries into contracts for onContracts. */
    default void process(SecdefResponse response) {
        OrderBatch entries = response == null ? OrderBatch.EMPTY : response.getContracts();
        Contract2[] contracts = new Contract2[entries.size()];
        for (int i = 0; i < contracts.length; i++) {
            DerivativeCacheEntry e = entries.get(i);
            contracts[i] = new Contract2(e.getConid(), e.getSymbol(), e.getSecType(), e.getExchange(), e.getCurrency());
        }
        onContracts(contracts);
    }

    /** The contracts the response defines; callbacks that take the whole response ignore them. */
    default void onContracts(Contract2[] contracts) {
    }

    /** The request failed. */
    default void onFailure(String reason) {
        onError(reason);
    }

    /** The request failed; callbacks that take onFailure ignore this. */
    default void onError(String message) {
    }
}
