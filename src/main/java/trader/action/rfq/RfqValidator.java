package trader.action.rfq;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.SessionFeatures;

/** Checks a contract before a request for quote is built for it. */
public final class RfqValidator
{
    private RfqValidator()
    {
    }

    /** True when the contract is known and the session offers requests for quote. */
    public static boolean isAllowed(Contract2 contract)
    {
        if (contract == null)
        {
            return false;
        }
        ClientContext client = ClientContext.instance();
        SessionFeatures features = client == null ? null : client.getFeatures();
        return features != null && features.isEnabled(RfqSupport.FEATURE);
    }
}
