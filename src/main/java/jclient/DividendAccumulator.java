package jclient;

/**
 * Sums the dividend yields of the rows of a group: the result is their mean, or Double.MAX_VALUE
 * when no row had one.
 */
public class DividendAccumulator {

    private double sum;
    private int count;

    public DividendAccumulator() {
    }

    /** Adds the row's dividend yield; rows without one are left out. */
    public void add( TableRow row) {
        if ( row == null) {
            return;
        }
        add( jcolumn.DividendsColumn.getDividendYield( row));
    }

    /** Adds a yield; Double.MAX_VALUE and NaN mean none. */
    public void add( double yield) {
        if ( yield != Double.MAX_VALUE && !Double.isNaN( yield) && !Double.isInfinite( yield)) {
            sum += yield;
            count++;
        }
    }

    public int getCount() {
        return count;
    }

    /** The mean yield of the rows added, or Double.MAX_VALUE when none had one. */
    public double getResult() {
        return count == 0 ? Double.MAX_VALUE : sum / count;
    }
}
