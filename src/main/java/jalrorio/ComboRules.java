package jalrorio;

import jclient.Contract2;
import jclient.Order;

/** Rules the order ticket applies to combo orders. */
public final class ComboRules {

    private ComboRules() {
    }

    /**
     * Whether the ticket offers the expiration of the order's contract. A single contract needs an
     * expiry of its own; a combo has one when any of its legs expires, the combo ending with its
     * first expiring leg.
     */
    public static boolean allowsExpiration(Order order) {
        Contract2 contract = order == null ? null : order.getContract();
        if (contract == null) {
            return false;
        }
        if (!contract.isCombo()) {
            return contract.hasExpiry();
        }
        for (Contract2 leg : contract.legs()) {
            if (leg != null && leg.hasExpiry()) {
                return true;
            }
        }
        return false;
    }
}
