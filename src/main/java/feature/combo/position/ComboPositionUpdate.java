package feature.combo.position;

/**
 * The change one execution makes to the combo positions that hold its contract as a leg: the leg
 * conid, the quantity it added (negative when it reduced the position) and the price it traded at.
 */
public final class ComboPositionUpdate {

    private final int conid;
    private final double quantityChange;
    private final double price;

    public ComboPositionUpdate(int conid, double quantityChange, double price) {
        this.conid = conid;
        this.quantityChange = quantityChange;
        this.price = price;
    }

    public int getConid() {
        return conid;
    }

    public double getQuantityChange() {
        return quantityChange;
    }

    public double getPrice() {
        return price;
    }

    /** Whether the execution left the leg quantity unchanged. */
    public boolean isEmpty() {
        return quantityChange == 0;
    }

    @Override
    public String toString() {
        return "ComboPositionUpdate[conid=" + conid + " qty=" + quantityChange + " @" + price + "]";
    }
}
