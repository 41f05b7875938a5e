package trader.order.pcttoggle;

import jalrotor.def.AccountSpec;

/**
 * Turns the account names an order may carry into account specs.
 */
public final class AccountSpecResolver {

    private AccountSpecResolver() {
    }

    /**
     * The spec of an account, allocation group or profile name, its kind taken from the name; an
     * empty name gives {@link AccountSpec#EMPTY}.
     */
    public static AccountSpec accountSpecFor(String name) {
        return AccountSpec.resolve(name == null ? null : name.trim());
    }
}
