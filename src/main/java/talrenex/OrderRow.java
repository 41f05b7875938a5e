package talrenex;

import jalrotor.def.AccountSpec;

/**
 * Follows the account of one registered report: when the report's account is set or changes,
 * the registry records the new account for it.
 */
class OrderRow implements jutils.Listener<AccountSpec> {

    final AccessRegistry registry;
    final FixMessage message;

    OrderRow(AccessRegistry registry, FixMessage message) {
        this.registry = registry;
        this.message = message;
    }

    /** Records the report's new account; a null account drops the entry. */
    @Override
    @SuppressWarnings("unchecked")
    public void onStateChanged(AccountSpec account) {
        synchronized (registry) {
            if (account == null) {
                AccessRegistry.accountsOf(registry).remove(message);
            } else {
                AccessRegistry.accountsOf(registry).put(message, account);
            }
        }
    }
}
