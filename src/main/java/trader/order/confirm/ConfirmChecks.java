package trader.order.confirm;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/**
 * Checks of the confirmation of an order on a side that needs one.
 */
public final class ConfirmChecks {

    private ConfirmChecks() {
    }

    /**
     * A confirmation is accepted for an eligible, unrestricted account when it names its source
     * and matches the state it was made for.
     */
    public static boolean isAcceptable(ConfirmRecord record, ConfirmState state) {
        if (record == null || state == null) return false;
        AccountSpec account = record.getAccount();
        if (AccountSpec.isBlank(account) || !AccountSpec.isEligible(account) || AccountSpec.isRestricted(account)) {
            return false;
        }
        return StringUtils.isNotEmpty(record.getSource())
            && StringUtils.areEqual(record.getSource(), state.getSource())
            && StringUtils.areEqual(record.getReference(), state.getReference());
    }
}
