package allocation.profiles;

/**
 * How many decimals the values of allocation profiles may carry.
 */
public enum AllocationPrecision {
    /** The stricter limit some allocation types (e.g. type 4) are held to: two decimals, e.g. 33.33. */
    LIMIT(2),
    /** Every other allocation: at most four decimals, the scale of AllocationProfile.PRECISION. */
    STANDARD(4);

    private final int scale;

    AllocationPrecision(int scale) {
        this.scale = scale;
    }

    /** The most decimals a value may have. */
    public int getScale() {
        return scale;
    }

    /** Whether a value with the number of decimals is allowed. */
    public boolean allows(int decimals) {
        return decimals <= scale;
    }
}
