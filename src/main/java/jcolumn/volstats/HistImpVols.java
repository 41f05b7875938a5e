package jcolumn.volstats;

/**
 * The volatility a rank column ranks: the historic volatility of the underlying or the implied
 * volatility of its options.
 */
public enum HistImpVols {
    HVRANK("Historic volatility rank", false),
    IVRANK("Implied volatility rank", true);

    private final String title;
    private final boolean implied;

    HistImpVols(String title, boolean implied) {
        this.title = title;
        this.implied = implied;
    }

    /** The name of the statistic, e.g. for the column header. */
    public String getTitle() {
        return title;
    }

    /** True for the implied volatility of the options, false for the historic volatility. */
    public boolean isImplied() {
        return implied;
    }
}
