package feature.futureselector;

import java.util.Comparator;

final class MultiplierComparator implements Comparator<ContractKey> {
    @Override
    public int compare(ContractKey a, ContractKey b) {
        return multiplierRank(a) - multiplierRank(b);
    }

    /**
     * The multiplier string is parsed as a double and truncated to int, so "0.5" gives 0. A
     * non-numeric multiplier throws NumberFormatException.
     */
    private int multiplierRank(ContractKey key) {
        int mult = Double.valueOf(ContractKey.multOf(key)).intValue();
        int stripped = stripFactor(mult, 10);
        if (stripped == 1) {
            return 1;
        }
        stripped = stripFactor(mult, 5);
        stripped = stripFactor(stripped, 2);
        return stripped == 1 ? 2 : 3;
    }

    /**
     * Divides out factor while the value is at least factor and divisible by it, so a pure power
     * of factor reduces to 1. For example, 1000 with factor 10 gives 1.
     */
    private int stripFactor(int value, int factor) {
        if (factor > 1) {
            while (value >= factor && value % factor == 0) {
                value /= factor;
            }
        }
        return value;
    }
}
