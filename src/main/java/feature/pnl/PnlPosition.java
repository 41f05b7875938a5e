package feature.pnl;

import java.util.Objects;

import jutils.Quantity;

/**
 * A position the P&L starts from: the quantity held and what it cost, for a contract of an
 * account.
 */
public class PnlPosition {

    private final String account;
    private final int conid;
    private final Quantity quantity;
    private final double cost;

    public PnlPosition(String account, int conid, Quantity quantity, double cost) {
        this.account = account;
        this.conid = conid;
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
        this.cost = cost;
    }

    public String getAccount() {
        return account;
    }

    public int getConid() {
        return conid;
    }

    /** The quantity held; zero when none. */
    public Quantity getQuantity() {
        return quantity;
    }

    /** What the position cost, in the account's currency. */
    public double getCost() {
        return cost;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PnlPosition)) {
            return false;
        }
        PnlPosition other = (PnlPosition) o;
        return conid == other.conid && Double.compare(cost, other.cost) == 0
                && Objects.equals(account, other.account) && Objects.equals(quantity, other.quantity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(account, conid, quantity, cost);
    }

    @Override
    public String toString() {
        return account + "/" + conid + ": " + quantity + " @ " + cost;
    }
}
