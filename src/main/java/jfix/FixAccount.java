package jfix;

import trader.cm.BalanceState;

/**
 * An account as the order server reports it: its code, whether trading in it is restricted or
 * it is closed, and its balance state.
 */
public class FixAccount {
    private final String code;
    private volatile boolean restricted;
    private volatile boolean closed;
    private volatile BalanceState balanceState = BalanceState.values()[0];

    public FixAccount(String code) {
        this.code = code == null ? "" : code;
    }

    public String getCode() {
        return code;
    }

    /** True while the account's region does not let it trade. */
    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public BalanceState getBalanceState() {
        return balanceState;
    }

    public void setBalanceState(BalanceState state) {
        if (state != null) {
            this.balanceState = state;
        }
    }

    @Override
    public String toString() {
        return code;
    }
}
