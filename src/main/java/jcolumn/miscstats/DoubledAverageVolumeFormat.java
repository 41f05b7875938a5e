/*
 * Formats a doubled average volume cell. It reads the same AVERAGE_VOLUME unit as the plain
 * average column but calls formatDoubledAverageVolume, passing options from the column's format
 * mode and the row.
 */
package jcolumn.miscstats;

import jclient.OrderRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.AbstractVolumeFormatter;

class DoubledAverageVolumeFormat extends AbstractVolumeFormatter {
    final DoubledAverageVolumeColumn column;

    DoubledAverageVolumeFormat( DoubledAverageVolumeColumn column) { super(); this.column = column; }

    @Override protected String format( OrderRow row, VolumeFormatType formatType) {
        MarketDataRecord record = column.getRecord( row, MarketDataUnit.AVERAGE_VOLUME);
        String flag = AverageVolumeColumn.getGuardFlag();
        // The record is fetched before the guard flag is read, but only the pair of values decides
        // this early null.
        if ( flag != null && record == null) return null;
        return record.formatDoubledAverageVolume( formatType, getFormatOptions( column.getFormatMode(), row) );
    }
}
