/*
 * Accepts a row whose id equals any of the given longs, found by a linear scan; with no values
 * given, no row matches.
 */
package talrenex;

public class LongSetFilter extends BaseFilter {

    public LongSetFilter(long... l) {
        values = l;
    }

    @Override
    public boolean matches(DataRow rl) {
        long v = rl.getId();
        for (int idx = 0; idx < values.length; ++idx) {
            if (v == values[idx])
                return true;
        }
        return false;
    }

    private final long[] values;
}
