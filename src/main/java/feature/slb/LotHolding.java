package feature.slb;

import java.util.Objects;

/**
 * One lot of a lent or borrowed position: the id the lot is tracked under and the quantity held
 * in it.
 */
public class LotHolding {
    private final String lotId;
    private volatile double quantity;

    public LotHolding(String lotId, double quantity) {
        this.lotId = lotId;
        this.quantity = quantity;
    }

    /** The id the lot is tracked under. */
    public String getLotId() {
        return lotId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LotHolding && Objects.equals(((LotHolding) o).lotId, lotId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(lotId);
    }

    @Override
    public String toString() {
        return lotId + ":" + quantity;
    }
}
