package feature.optionhedger;

import feature.optionhedger.rollover.RolloverRow;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

/**
 * What an order made for a hedge table row is about: the account the position is held in, the
 * position's contract and the contract it is rolled to.
 */
public class HedgeContext {

    private final AccountSpec account;
    private final Contract2 original;
    private final Contract2 rollTo;

    public HedgeContext(RolloverRow row) {
        this.account = row.getAccount();
        this.original = row.getOriginal();
        this.rollTo = row.getRollTo();
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** The account's id; null when the row names no account. */
    public String getAccountId() {
        return account != null ? account.getAccount() : null;
    }

    public Contract2 getOriginal() {
        return original;
    }

    public Contract2 getRollTo() {
        return rollTo;
    }

    /** Whether an order of the account is one of this row's: same account, or the row names none. */
    public boolean isOfAccount(String orderAccount) {
        String id = getAccountId();
        return id == null || id.isEmpty() || id.equals(orderAccount);
    }

    @Override
    public String toString() {
        return "HedgeContext[" + getAccountId() + ", " + original + " -> " + rollTo + "]";
    }
}
