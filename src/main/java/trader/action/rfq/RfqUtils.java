package trader.action.rfq;

import jclient.Contract2;

/** Helpers for requests for quote. */
public final class RfqUtils
{
    private RfqUtils()
    {
    }

    /** True when a request for quote can be sent for the contract. */
    public static boolean isSupported(Contract2 contract)
    {
        return RfqSupport.isRfqEnabled(contract);
    }
}
