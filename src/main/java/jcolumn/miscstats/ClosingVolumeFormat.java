/*
 * Formats the average closing volume cell of an order row: the owning column looks up the row's
 * AVERAGE_CLOSING_VOLUME record, and the record formats itself using options from the column's
 * format mode and the row.
 */
package jcolumn.miscstats;

import jclient.OrderRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.AbstractVolumeFormatter;

class ClosingVolumeFormat extends AbstractVolumeFormatter {
    final AverageClosingVolumeColumn column;

    ClosingVolumeFormat( AverageClosingVolumeColumn aavc) { super(); column = aavc; }

    @Override protected String format( OrderRow row, VolumeFormatType formatType) {
        String flag = AverageVolumeColumn.getGuardFlag();
        MarketDataRecord record = column.getRecord( row, MarketDataUnit.AVERAGE_CLOSING_VOLUME);
        // While the shared guard flag from AverageVolumeColumn is set, a missing record gives a
        // null cell.
        if ( flag != null && record == null) return null;
        return record.formatAverageClosingVolume( formatType, getFormatOptions( column.getFormatMode(), row) );
    }
}
