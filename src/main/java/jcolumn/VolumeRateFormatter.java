/*
 * Formats a row's volume rate record for a VolumeRateColumn, with format options chosen by that
 * column's id. Outside debug mode a row without a record gives null.
 */
package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataUnit;
import jclient.record.MarketDataRecord;

class VolumeRateFormatter extends VolumeFormatter {
    final VolumeRateColumn column;

    VolumeRateFormatter(VolumeRateColumn column) {
        this.column = column;
    }

    @Override
    protected String formatVolumeRate(TableRow row, VolumeFormatType type) {
        MarketDataRecord m = Column.isDebugMode() ?
            this.column.getRecord(row, MarketDataUnit.VOLUME_RATE)
            : this.column.getRecord(row, MarketDataUnit.VOLUME_RATE);
        return Column.isDebugMode() ? m.formatVolume(type,
            getFormatOptions(this.column.getColumnId(), row))
            :
            (m == null ? null
                : m.formatVolume(type,
                    getFormatOptions(this.column.getColumnId(), row)));
    }
}
