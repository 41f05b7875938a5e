package jfix;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/**
 * Subscribes to the trades of a group of accounts. The same request, sent again after
 * {@link #setActive(boolean) setActive(false)}, cancels the subscription.
 */
public class ControlFlags2 extends FixRequestBase {

    public static final String TRADES_TAG = "TS";

    private final AccountSpec accountSpec;
    private final String accounts;

    /**
     * @param accountSpec the group the trades are asked for
     * @param accounts the accounts of the group, comma-separated
     */
    public ControlFlags2(AccountSpec accountSpec, String accounts) {
        super(TRADES_TAG, accountSpec, null);
        this.accountSpec = accountSpec;
        this.accounts = accounts;
    }

    @Override
    public void encode(StringBuffer buf) {
        FixComponent.putField(buf, 6040, 72); // WsHDR.MsgType: trades
        FixComponent.putField(buf, 6556, getRequestId());
        if (accountSpec != null && StringUtils.isNotEmpty(accountSpec.getGroupName())) {
            FixComponent.putField(buf, 6700, accountSpec.getGroupName()); // WsHDR.Group
        }
        if (StringUtils.isNotEmpty(accounts)) {
            FixComponent.putField(buf, 6095, accounts);
        }
        // 263 is the FIX SubscriptionRequestType: 1 subscribes, 2 cancels the subscription.
        FixComponent.putField(buf, 263, isActive() ? 1 : 2);
    }

    @Override
    public String toString() {
        return "ControlFlags2[" + getRequestId() + " " + accountSpec + " " + accounts + (isActive() ? "" : " cancel") + "]";
    }
}
