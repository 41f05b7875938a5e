package tordenex;

import fa.allocations.AllocationParams;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/**
 * The advisor allocation of one basket line, filled from the line's Account, Group, Profile,
 * Percentage, Quantity and ClosingOptions fields and sent with the order.
 */
public class BasketAllocation extends AllocationParams {

    /** Allocates the line to a single account. */
    public void setAccount(String account) {
        setAccount(StringUtils.isEmpty(account) ? null : new AccountSpec(account.trim()));
    }

    /** Allocates the line to the named advisor group, or else to the allocation profile of that name. */
    public void setName(String name) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        String trimmed = name.trim();
        if (new AccountSpec(trimmed).isGroup()) {
            selectGroup(trimmed);
        } else {
            selectProfile(trimmed);
        }
    }

    /** The percentage of the allocation method, e.g. the value of a PctChange quantity. */
    public void setText(String percentage) {
        setPercentage(trimToNull(percentage));
    }

    /** The allocation method named in the line, e.g. "PctChange". */
    public void setQuantityType(String method) {
        setMethod(trimToNull(method));
    }

    /** Closing options matter only for a line allocated to a group or a profile. */
    public boolean usesClosingOptions() {
        return StringUtils.isNotEmpty(getGroupOrProfile());
    }
}
