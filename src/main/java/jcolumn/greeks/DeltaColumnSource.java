package jcolumn.greeks;

import jclient.Contract2;
import jclient.TableRow;
import jclient.ValueProvider;
import jclient.record.RecordConsumer;

/**
 * The contract side of a delta column: the delta of a contract, scaled for its view, and the
 * value and text of a table row. As a record consumer it says whether the market data it reads
 * may be kept alive.
 */
public interface DeltaColumnSource extends RecordConsumer {

    /** The delta of the contract; 0 when it holds none. */
    double delta(Contract2 contract);

    /** The delta scaled for the view the contract's data is shown in. */
    double scaledDelta(Contract2 contract, double delta);

    /** The value of the row; Double.MAX_VALUE when it has none. */
    double valueOf(ValueProvider provider, TableRow row);

    /** The value of the row as cell text, fitted to about widthHint characters; null without a value. */
    String formatValue(ValueProvider provider, TableRow row, int widthHint);

    /** Whether the column is shown for the contract. */
    boolean isDisplayable(Contract2 contract);

    /** The number as cell text, fitted to about widthHint characters. */
    String formatNumber(double value, int widthHint);
}
