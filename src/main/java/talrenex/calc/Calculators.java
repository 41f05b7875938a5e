package talrenex.calc;

/**
 * Calculators the columns share.
 */
public final class Calculators {

    /** For values computed outside any cell (sorting, totals), so the cells' own calculators keep their state. */
    public static final PnlCalculator SHARED = new PnlCalculator();

    private Calculators() {
    }
}
