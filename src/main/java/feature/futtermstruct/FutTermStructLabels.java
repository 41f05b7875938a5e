package feature.futtermstruct;

/**
 * Labels of the futures term structure chart.
 */
public enum FutTermStructLabels {
    /** Title of a term structure series. */
    SERIES_TITLE("Term Structure");

    private final String label;

    FutTermStructLabels(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
