package ia.termstruct;

import veldaren.wintab.WintabEventBase;
import veldaren.wintab.WintabEvent;

/**
 * Events a term structure window sends to its panels; listeners compare them by identity.
 */
public final class TermStructEvents {

    /** The market data permissions of the term structure changed. */
    public static final WintabEvent PERMISSIONS = new WintabEventBase() {
        @Override
        public boolean isPermissionsEvent() {
            return true;
        }

        @Override
        public String toString() {
            return "PERMISSIONS";
        }
    };

    private TermStructEvents() {
    }
}
