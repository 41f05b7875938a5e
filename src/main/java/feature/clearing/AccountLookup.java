package feature.clearing;

import norrivio.attribs.Clearing;

/**
 * Finds the clearing item of a name that has no route of its own in an order's rules.
 */
final class AccountLookup {

    private AccountLookup() {
    }

    /** A model or group name: the house clears it, as an account item when the level is one. */
    static ClearingItem byLevel(String name, int level) {
        ClearingItem item = new ClearingItem(Clearing.IB_CODE, false, level != ClearingItem.ACCOUNT_KIND);
        item.setAccount(name, null);
        item.setGroupName(name);
        return item;
    }

    /** The route of the name among the routes of every account and group. */
    static ClearingItem byName(String name) {
        ClearingItem item = ClearingAccounts.getSecondaryResolver().findByName(name);
        return item != null ? item : ClearingAccounts.getFallbackResolver().findByName(name);
    }
}
