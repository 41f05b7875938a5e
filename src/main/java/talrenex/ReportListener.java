package talrenex;

import jalrotor.models.PortfolioModel;

/**
 * Receives the stored execution reports of the session: each report, then the end of the batch.
 */
public interface ReportListener {

    /** A stored report; error marks one that failed. */
    void onReport(DataRow report, boolean error);

    /** The stored reports were cleared. */
    void onClear();

    /** The batch of stored reports is complete. */
    void onComplete();

    /** The cash activity the reports belong to; listeners that show it keep it. */
    default void setCashActivityRecords(CashActivityRecords records) {
        // listeners that do not show cash activity ignore it
    }

    /** The portfolio the reports belong to; listeners that show it keep it. */
    default void setPortfolioModel(PortfolioModel model) {
        // listeners that do not show the portfolio ignore it
    }

    /** Whether the listener shows the reports of one date, set by setDate. */
    default boolean isDateBound() {
        return false;
    }

    /** The date whose reports a date-bound listener shows; other listeners ignore it. */
    default void setDate(java.util.Date date) {
        // only date-bound listeners keep a date
    }

    /** Whether reports are to be observed as they arrive. */
    default void setObservable(boolean observable) {
        // listeners that only read stored reports ignore it
    }
}
