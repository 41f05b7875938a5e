package feature.evrule;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

/**
 * Hands out the price source of a contract for client-side valuations.
 */
public final class MouseHandler {

    private MouseHandler() {
    }

    public static PriceSource getPriceSource(Contract2 contract, KeepAlivePreference preference) {
        return new PriceSource(contract, preference);
    }
}
