package jclient;

import java.util.Optional;

/**
 * A promotional offer the session is running. While one is registered with the session
 * (ClientContext.register), settings it governs stay read-only.
 */
public class PromoAction {

    /** The offer registered with the current session, if any. */
    public static Optional<PromoAction> current() {
        return ClientContext.getInstance().lookup(PromoAction.class);
    }
}
