package feature.benchmarker.partition;

import jclient.Contract2;

/**
 * The part of a benchmarked position bought or sold on the position's side: the summed value of
 * those fills and the size they leave open. It stands beside the position it was built from.
 */
public class PartitionItem extends BenchmarkedPosition {

    private final BenchmarkedPosition owner;
    private final double fillValue;
    private final double openAmount;

    public PartitionItem(BenchmarkedPosition owner, Contract2 contract, double fillValue, double openAmount) {
        super(owner.getPartitionPosition(), contract);
        this.owner = owner;
        this.fillValue = fillValue;
        this.openAmount = openAmount;
    }

    /** The position the item was built from. */
    public BenchmarkedPosition getOwner() {
        return owner;
    }

    /** The summed value of the fills on the position's side. */
    public double getFillValue() {
        return fillValue;
    }

    /** The size of those fills still open; negative for a short side. */
    public double getOpenAmount() {
        return openAmount;
    }

    /** The average price of the open fills; MAX_VALUE without an open size. */
    public double getAveragePrice() {
        return openAmount == 0 ? Double.MAX_VALUE : fillValue / openAmount;
    }

    @Override
    public boolean isSynthetic() {
        return true;
    }

    @Override
    public jutils.Quantity getPosition(feature.combo.position.ComboPositionAggregation context) {
        return jutils.Quantity.of(openAmount);
    }
}
