/*
 * A trade blink variant that is enabled unless the client's trade flags are limited, not allowed
 * and suppressed all at once; readResolve returns the shared TradeBlinkType.ALWAYS instance.
 */
package belvalio;

import jclient.ClientContext;

import talrenex.TradeFlags;

final class AlwaysBlinkType extends TradeBlinkType {

    @Override public boolean isEnabled() {
        TradeFlags tradeFlags = ClientContext.getInstance().activity();

        if (tradeFlags.isLimited() && !tradeFlags.isAllowed() && tradeFlags.isSuppressed()) {
            return false;
        }

        return true;
    }

    Object readResolve() {
        return TradeBlinkType.ALWAYS;
    }

    AlwaysBlinkType() {
        super("Trade_Blink_Always");
    }
}
