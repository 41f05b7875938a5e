package cybezo.settings;

/**
 * Kind of chart window; each kind keeps its own window settings under its config name.
 */
public enum ChartFlavor {
    STANDARD("chart"),
    THUMBNAIL("thumbnailChart"),
    QD("quoteDetailsChart"),
    FUNDAMENTALS("fundamentalsChart"),
    FUNDAMENTALS_SNAPSHOT("fundamentalsSnapshotChart"),
    FEE_RATE("feeRateChart"),
    SPREAD_SCANNER("spreadScannerChart"),
    TRADINGVIEW("webChart"),
    TEST("testChart");

    private final String m_configName;

    ChartFlavor(String configName) {
        m_configName = configName;
    }

    /** Name the window settings of this kind are stored under. */
    public String configName() {
        return m_configName;
    }

    /** Full chart windows: every panel and control is offered. */
    private boolean isFullWindow() {
        return this == STANDARD || this == TEST;
    }

    public boolean allowButtonsPanel() {
        return isFullWindow();
    }

    public boolean allowHotButtons() {
        return isFullWindow();
    }

    /** Full windows and the multi-series fundamentals, fee-rate and spread charts show a legend. */
    public boolean allowLegend() {
        return isFullWindow() || this == FUNDAMENTALS || this == FEE_RATE || this == SPREAD_SCANNER;
    }

    public boolean allowQuotePanel() {
        return isFullWindow();
    }

    public boolean allowQuoteZone() {
        return isFullWindow();
    }

    /** Charts opened from the spread scanner. */
    public boolean forSpreadLab() {
        return this == SPREAD_SCANNER;
    }

    /** Small embedded charts have no time slider. */
    public boolean showSlider() {
        return this != THUMBNAIL && this != QD && this != FUNDAMENTALS_SNAPSHOT && this != TRADINGVIEW;
    }
}
