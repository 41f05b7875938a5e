package jalrotor.position;

import jutils.Quantity;

import talnozo.Fraction;

/**
 * The size held in one contract, as a fraction and as a quantity.
 */
public class PositionEntry {

    private final int conid;
    private final Fraction quantity;

    public PositionEntry(int conid, Fraction quantity) {
        this.conid = conid;
        this.quantity = quantity;
    }

    /** An entry for a ledger position. */
    public PositionEntry(PositionRecord position) {
        this(position.getContractId(), Fraction.fromQuantity(position.getQuantity()));
    }

    public int getConid() {
        return conid;
    }

    public Fraction getQuantity() {
        return quantity;
    }

    /** The size as a quantity; unset while the size is not known. */
    public Quantity getSize() {
        return quantity == null ? Quantity.UNSET : quantity.toQuantity();
    }

    @Override
    public String toString() {
        return conid + ":" + quantity;
    }
}
