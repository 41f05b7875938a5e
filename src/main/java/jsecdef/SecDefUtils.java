package jsecdef;

import jclient.Contract2;

/**
 * Checks on security definitions that several views share.
 */
public final class SecDefUtils {
    private SecDefUtils() {
    }

    /**
     * True for contracts other contracts derive from: stocks, indexes, currencies and futures
     * (futures underlie futures options). Options never are.
     */
    public static boolean isUnderlying(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return false;
        }
        return contract.isStock() || contract.isIndex() || contract.isForex() || contract.isFuture();
    }
}
