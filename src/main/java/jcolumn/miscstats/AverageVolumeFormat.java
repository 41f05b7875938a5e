/*
 * Formats the average-volume cell of an order row: the owning column looks up the row's
 * AVERAGE_VOLUME record, and the record formats itself using options built from the column's
 * format mode and the row.
 */
package jcolumn.miscstats;

import jclient.OrderRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.AbstractVolumeFormatter;

class AverageVolumeFormat extends AbstractVolumeFormatter {
    final AverageVolumeColumn column;

    AverageVolumeFormat( AverageVolumeColumn averageVolumeColumn) { super(); column = averageVolumeColumn; }

    @Override protected String format( OrderRow row, VolumeFormatType t) {
        String flag = AverageVolumeColumn.getGuardFlag();
        MarketDataRecord record = column.getRecord( row, MarketDataUnit.AVERAGE_VOLUME);
        // While AverageVolumeColumn's guard flag is set, a row without a record gets a null cell.
        if ( flag != null && record == null) return null;
        return record.formatAverageVolume( t, getFormatOptions( column.getFormatMode(), row) );
    }
}
