package trader.action.rfq;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.SessionFeatures;

/**
 * Whether requests for quote can be sent: the session must offer them and the contract must be
 * one quotes are requested for (bonds).
 */
public final class RfqSupport
{
    /** Name of the session feature that turns requests for quote on. */
    public static final String FEATURE = "RFQ";

    private RfqSupport()
    {
    }

    /** True when a request for quote can be sent for the contract in this session. */
    public static boolean isRfqEnabled(Contract2 contract)
    {
        if (contract == null || !contract.isBond())
        {
            return false;
        }
        ClientContext client = ClientContext.instance();
        SessionFeatures features = client == null ? null : client.getFeatures();
        return features != null && features.isEnabled(FEATURE);
    }
}
