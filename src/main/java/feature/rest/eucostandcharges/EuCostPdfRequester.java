package feature.rest.eucostandcharges;

import jclient.ClientContext;

/**
 * The EU costs and charges document orders must be accepted with where MiFID rules apply to the
 * session.
 */
public final class EuCostPdfRequester {
    private EuCostPdfRequester() {
    }

    /** The costs and charges must be accepted before orders are sent: MiFID rules apply. */
    public static boolean isRequired() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getMifidService().isMifidRequired();
    }
}
