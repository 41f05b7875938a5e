package jfa.models;

/** A model position in formula form: its key (a currency or contract id) and its amount. */
public class PositionEntry {
    private final String key;
    private final double amount;

    public PositionEntry(String key, double amount) {
        this.key = key;
        this.amount = amount;
    }

    public String getKey() {
        return key;
    }

    /** The currency of a cash entry, whose key is the currency code. */
    public String getCurrency() {
        return key;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return key + "=" + amount;
    }
}
