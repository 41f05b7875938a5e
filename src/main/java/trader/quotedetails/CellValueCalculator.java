package trader.quotedetails;

import jfix.SubscriptionDetails;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The source of the spread scan values a quote details view shows in its cells: it owns the spread
 * scanner, the size the scan is run for and the subscription details it is run with, and is told
 * to refresh once a scan result arrives.
 */
interface CellValueCalculator {

    /** The scanner whose latest result the cells show. */
    SpreadScanner getSpreadScanner();

    /** The size (number of contracts) the scan is run for. */
    int getScanSize();

    /** The subscription details the scan is run with. */
    SubscriptionDetails getSubscriptionDetails();

    /** Called when a scan finished: the cells are refreshed from the scanner's result. */
    void refreshScan();

    static SpreadScanner getScanner(CellValueCalculator calculator) {
        return calculator.getSpreadScanner();
    }

    static int getIndex(CellValueCalculator calculator) {
        return calculator.getScanSize();
    }

    static SubscriptionDetails getDetails(CellValueCalculator calculator) {
        return calculator.getSubscriptionDetails();
    }

    static Logger logger() {
        return Holder.LOG;
    }

    /** Holds the logger of the calculators. */
    final class Holder {
        static final Logger LOG = LogManager.getLogger(CellValueCalculator.class);

        private Holder() {
        }
    }
}
