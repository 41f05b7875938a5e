package jalrotor.position;

import jutils.Quantity;

/**
 * A holding of one contract in an account: how much is held, in which currency, and its value.
 */
public class Position implements PositionRecord, LedgerPosition {
    private final int conid;
    private Quantity quantity = Quantity.ZERO;
    private String currency;
    private double value;

    public Position(int conid) {
        this.conid = conid;
    }

    public int getConid() {
        return conid;
    }

    @Override
    public int getContractId() {
        return conid;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public void setQuantity(Quantity quantity) {
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
    }

    /** The quantity as a number; Double.MAX_VALUE when it is not known. */
    public double getSize() {
        return quantity.isValid() ? quantity.doubleValue() : Double.MAX_VALUE;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The market value in the position's currency. */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /** Long, short or flat, from the quantity held. */
    public PositionSide getSide() {
        return PositionSide.of(quantity);
    }

    public boolean isShort() {
        return quantity.isValid() && quantity.doubleValue() < 0;
    }

    @Override
    public String toString() {
        return conid + ":" + quantity.toDisplayString();
    }
}
