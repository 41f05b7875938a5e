package trader.quotedetails;

/**
 * A row of the quote details table that shows performance data; the performance columns render
 * only rows of this kind. It gives the spread scan, price statistics and strategy metrics of its
 * contract, and follows snapshots while a snapshot observer is attached.
 */
public interface QuoteDetailsObserver extends RowData {

    /** Whether the row shows the same snapshot as before, so nothing needs to be drawn again. */
    boolean shouldRefresh();

    void addSnapshotObserver(jclient.record.SnapshotObserver observer);

    void removeSnapshotObserver(jclient.record.SnapshotObserver observer);

    feature.spreadscanner.ScanMetrics getScanMetrics();

    /** The background of the row; null for the table's own. */
    java.awt.Color getRowColor();

    jfix.ScanResponse getScanResponse();

    feature.spreadscanner.SpreadScanItem getScanItem();

    double[] getStrategyValues();

    int getRank();

    feature.spreadscanner.SpreadScannerRequestField.StrategyAggression getStrategyAggression();

    double getExpectedValue();

    double getPrice();

    double getDelta();

    double getGamma();

    double getTheta();

    double getVega();

    double getImpliedVolatility();

    double getPriceChange();

    double getPricePercentile();

    double getMeanPrice();

    double getPriceZScore();

    double getPriceStdDev();

    double getMinPrice();

    double getMaxPrice();

    double getMedianPrice();

    double getLowerQuartilePrice();

    double getUpperQuartilePrice();

    double getVolume();

    double getOpenInterest();

    double getExpectedReturn();

    double getProbability();

    /** The mode the row's scans are subscribed with. */
    int getMode();

    /** The font of the row in the component; null for the component's own. */
    java.awt.Font getRowFont(java.awt.Component component);

    feature.spreadscanner.filter.ProbBasisFilterPanel.ProbBasisFilterType getProbBasisFilterType();

    /** The model the row's columns are laid out in. */
    veldaren.table.sparse.SparseDataModel getDataModel();
}
