package norrivio.attribs;

import jalrotor.def.AccountSpec;

/**
 * When the open/close field of a combination may be edited: always, for orders cleared away
 * from the house, or for orders booked to a set account (or with a consultant mask).
 */
public class OpenCloseRules {
    /** Open/close is never editable on the combination itself. */
    public static final OpenCloseRules NONE = new OpenCloseRules(false, false, false);
    /** Editable for away clearing and for set accounts. */
    public static final OpenCloseRules DEFAULT = new OpenCloseRules(false, true, true);

    private final boolean byDefault;
    private final boolean forAwayClearing;
    private final boolean forAccounts;

    public OpenCloseRules(boolean byDefault, boolean forAwayClearing, boolean forAccounts) {
        this.byDefault = byDefault;
        this.forAwayClearing = forAwayClearing;
        this.forAccounts = forAccounts;
    }

    /** True when open/close may be edited whatever the account and clearing. */
    public boolean allowsByDefault() {
        return byDefault;
    }

    public boolean allows(AccountSpec spec, Clearing clearing) {
        return allows(spec, clearing, null);
    }

    public boolean allows(AccountSpec spec, Clearing clearing, String consultantMask) {
        if (byDefault) {
            return true;
        }
        if (forAwayClearing && clearing != null && (clearing.isAway() || clearing.hasNonIbIntention())) {
            return true;
        }
        if (!forAccounts) {
            return false;
        }
        return (spec != null && AccountSpec.isSet(spec)) || (consultantMask != null && !consultantMask.isEmpty());
    }
}
