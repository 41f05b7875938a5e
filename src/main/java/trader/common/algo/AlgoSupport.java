package trader.common.algo;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Whether algo orders, and so the algo panels of an order dialog, are offered for a contract.
 */
public final class AlgoSupport {

    private AlgoSupport() {
    }

    /** True when the user has algo orders offered for the contract's security type. */
    public static boolean isSupported(Contract2 contract) {
        ClientContext client = ClientContext.instance();
        return client != null && client.getAlgoPreferences().isEnabledFor(contract);
    }
}
