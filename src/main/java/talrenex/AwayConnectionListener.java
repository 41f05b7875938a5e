package talrenex;

import jfix.AccountInfo;

/**
 * The quantity one account holds of a position, and how much of it is already allocated. The
 * quantity is edited when the user chooses how much of the account's position to exercise.
 */
public class AwayConnectionListener {
    private final AccountInfo accountInfo;
    private double quantity;
    private final double allocated;

    public AwayConnectionListener(AccountInfo accountInfo, double quantity, double allocated) {
        this.accountInfo = accountInfo;
        this.quantity = quantity;
        this.allocated = allocated;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /** What the entry is for, as its table shows it: the account. */
    public AccountInfo getContract() {
        return accountInfo;
    }

    /** The account's id, null when the entry has no account. */
    public String getAccount() {
        return accountInfo == null ? null : accountInfo.getAccountId();
    }

    /** The text shown for the entry: the account's name, else its id. */
    public String getLabel() {
        if (accountInfo == null) {
            return "";
        }
        String name = accountInfo.getName();
        return name != null && !name.isEmpty() ? name : accountInfo.getAccountId();
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getAllocated() {
        return allocated;
    }

    @Override
    public String toString() {
        return getAccount() + "," + quantity;
    }
}
