package portfolio;

/**
 * The target an investment page opens with: the model or account identity, the percentage set
 * for it and the largest percentage it may take.
 */
final class SetTargetFromMaxPctButton {

    private final String identity;
    private final int percentage;
    private final int maxPct;

    SetTargetFromMaxPctButton(String identity, int percentage, int maxPct) {
        this.identity = identity;
        this.percentage = Math.max(0, Math.min(percentage, maxPct));
        this.maxPct = maxPct;
    }

    public String getIdentity() {
        return identity;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getMaxPct() {
        return maxPct;
    }

    /** The percentage as a fraction of the largest one; 0 when no percentage may be taken. */
    public double getFraction() {
        return maxPct <= 0 ? 0 : (double) percentage / maxPct;
    }

    /** Hands the target to the investment, which the page reads it from. */
    void applyTo(IdGenerator investment) {
        if (investment != null) {
            investment.setPageTarget(this);
        }
    }

    @Override
    public String toString() {
        return identity + " " + percentage + "/" + maxPct;
    }
}
