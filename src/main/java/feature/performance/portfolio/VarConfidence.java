package feature.performance.portfolio;

/**
 * The confidence levels value at risk is computed at, shown as a percentage in the choosers.
 */
public enum VarConfidence {
    CONFIDENCE_990(0.990),
    CONFIDENCE_995(0.995),
    CONFIDENCE_999(0.999);

    private final double level;

    VarConfidence(double level) {
        this.level = level;
    }

    /** The confidence as a fraction, e.g. 0.99. */
    public double getLevel() {
        return level;
    }

    /** The confidence nearest to the fraction. */
    public static VarConfidence of(double level) {
        VarConfidence best = CONFIDENCE_990;
        for (VarConfidence c : values()) {
            if (Math.abs(c.level - level) < Math.abs(best.level - level)) {
                best = c;
            }
        }
        return best;
    }

    @Override
    public String toString() {
        return String.format("%.1f%%", level * 100);
    }
}
