package feature.performance.portfolio.trades;

import jclient.TableRow;

/**
 * A page that lists the trades of the performance view, one row per trade; columns render and
 * sort its rows as trades.
 */
public interface TradesPage {

    /** The trade row at the index; null outside the rows. */
    TableRow getRow(int rowIndex);
}
