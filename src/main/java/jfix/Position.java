package jfix;

import jutils.Quantity;

/**
 * The position an account holds in a contract: the account id, the contract id and the quantity;
 * a negative quantity is a short position.
 */
public final class Position {

    private final String accountId;
    private final int conid;
    private final Quantity quantity;

    public Position(String accountId, int conid, Quantity quantity) {
        this.accountId = accountId;
        this.conid = conid;
        this.quantity = quantity;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getConid() {
        return conid;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    /** A long position: the quantity is above zero. */
    public boolean isLong() {
        return Quantity.isPositive(quantity);
    }

    @Override
    public String toString() {
        return accountId + ":" + conid + "=" + quantity;
    }
}
