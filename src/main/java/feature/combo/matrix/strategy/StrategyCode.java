package feature.combo.matrix.strategy;

import java.util.Arrays;

/**
 * Code of one row or column of a combo matrix: the parts that identify the strategy, for example
 * a strike (a number) and an expiry (text). Codes sort part by part, numbers by value and other
 * parts by their text, and a code that runs out of parts first sorts first.
 */
public final class StrategyCode implements Comparable<StrategyCode> {

    private final Object[] parts;

    public StrategyCode(Object... parts) {
        this.parts = parts == null ? new Object[0] : parts.clone();
    }

    /** The parts of the code, in order; a copy. */
    public Object[] getParts() {
        return parts.clone();
    }

    public int size() {
        return parts.length;
    }

    @Override
    public int compareTo(StrategyCode other) {
        int n = Math.min(parts.length, other.parts.length);
        for (int i = 0; i < n; i++) {
            int c = comparePart(parts[i], other.parts[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(parts.length, other.parts.length);
    }

    private static int comparePart(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StrategyCode && Arrays.equals(parts, ((StrategyCode) o).parts);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(parts);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
