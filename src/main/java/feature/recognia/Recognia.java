package feature.recognia;

import jclient.ClientContext;

import jfix.Permission;

import trader.common.tag.Tags;

/**
 * The technical analysis research service: whether the session may show its signals, as the
 * permission the market data overlines ask for.
 */
public final class Recognia {

    /** Name of the session feature that grants the technical analysis research. */
    public static final String FEATURE = "Recognia";

    private static final Tags TAG = new Tags("Technical_Analysis");

    private Recognia() {
    }

    /** The permission of the service, granted when the session's features include it; read anew on each call. */
    public static Permission permission() {
        ClientContext session = ClientContext.getInstance();
        boolean granted = session != null && session.getFeatures().isEnabled(FEATURE);
        return new Permission(TAG, granted);
    }
}
