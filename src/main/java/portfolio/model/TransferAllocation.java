package portfolio.model;

/**
 * The share of one cash position an account moves in a model transfer: the position's id within
 * the account and the ratio of its cash that is moved.
 */
class TransferAllocation {
    private final String positionId;
    private final double ratio;

    TransferAllocation(String positionId, double ratio) {
        this.positionId = positionId;
        this.ratio = ratio;
    }

    String getPositionId() {
        return positionId;
    }

    double getRatio() {
        return ratio;
    }

    @Override
    public String toString() {
        return positionId + " x" + ratio;
    }
}
