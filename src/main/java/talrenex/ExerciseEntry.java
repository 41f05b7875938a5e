package talrenex;

import java.util.Objects;

/**
 * An option exercise (or lapse) of an account: the option, by conid and symbol, and how many
 * contracts; pending while the exercise is not yet processed.
 */
public class ExerciseEntry {

    private final String account;
    private final int conid;
    private final String symbol;
    private final double quantity;
    private volatile boolean pending;

    public ExerciseEntry(String account, int conid, String symbol, double quantity, boolean pending) {
        this.account = account;
        this.conid = conid;
        this.symbol = symbol == null ? "" : symbol;
        this.quantity = quantity;
        this.pending = pending;
    }

    public String getAccount() {
        return account;
    }

    public int getConid() {
        return conid;
    }

    /** The option's symbol; empty when not known. */
    public String getSymbol() {
        return symbol;
    }

    /** The number of contracts exercised. */
    public double getQuantity() {
        return quantity;
    }

    /** Whether the exercise is still waiting to be processed. */
    public boolean isPending() {
        return pending;
    }

    /** Marks the exercise processed. */
    public void setProcessed() {
        pending = false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExerciseEntry)) {
            return false;
        }
        ExerciseEntry e = (ExerciseEntry) o;
        return conid == e.conid && Double.compare(quantity, e.quantity) == 0 && Objects.equals(account, e.account);
    }

    @Override
    public int hashCode() {
        return Objects.hash(account, conid, quantity);
    }

    @Override
    public String toString() {
        return account + " " + symbol + " x" + quantity + (pending ? " (pending)" : "");
    }
}
