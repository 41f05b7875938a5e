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
}
