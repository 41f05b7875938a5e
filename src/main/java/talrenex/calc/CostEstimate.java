package talrenex.calc;

/**
 * The average cost estimated for an opening position, with the remark that says how it was
 * estimated.
 */
public final class CostEstimate {
    private final double estimatedAvgCost;
    private final OpeningPosition.Remarks costRemarks;

    public CostEstimate(double estimatedAvgCost, OpeningPosition.Remarks costRemarks) {
        this.estimatedAvgCost = estimatedAvgCost;
        this.costRemarks = costRemarks == null ? OpeningPosition.Remarks.NONE : costRemarks;
    }

    /** The estimated average cost; Double.MAX_VALUE when it could not be estimated. */
    public double estimatedAvgCost() {
        return estimatedAvgCost;
    }

    public OpeningPosition.Remarks costRemarks() {
        return costRemarks;
    }

    @Override
    public String toString() {
        return estimatedAvgCost + " " + costRemarks;
    }
}
