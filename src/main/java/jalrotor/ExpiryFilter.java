package jalrotor;

import java.text.NumberFormat;

import jclient.Contract2;

/**
 * Sizes of a contract shown next to its expiries: see {@link AccountNames#sizeFormat(Contract2)}.
 */
public final class ExpiryFilter {
    private ExpiryFilter() {
    }

    public static NumberFormat getSizeFormat(Contract2 contract) {
        return AccountNames.sizeFormat(contract);
    }
}
