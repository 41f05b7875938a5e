package jcolumn;

import jclient.OrderRow;
import jclient.TableRow;
import jclient.VolumeFormatType;

/**
 * Value source that formats values of order rows only; other rows have no value.
 */
public abstract class QuoteDetailsColumnBase extends ImbalanceValueSource {

    protected abstract String formatValue(OrderRow row, VolumeFormatType type);

    @Override
    protected final String formatValue(TableRow row, VolumeFormatType type) {
        return row instanceof OrderRow ? formatValue((OrderRow) row, type) : null;
    }
}
