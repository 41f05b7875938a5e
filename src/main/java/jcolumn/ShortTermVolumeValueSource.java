package jcolumn;

import jclient.TableRow;
import jclient.VolumeDisplayMode;
import jclient.VolumeFormatType;
import jclient.record.MarketRecord;

/**
 * Formats the short-term volume of a row for its column: reads the row's market record for the
 * column's unit and lets the column format the volume of the whole period.
 */
class ShortTermVolumeValueSource extends ImbalanceValueSource {

    private final AbstractShortTermVolumeColumn column;

    ShortTermVolumeValueSource(AbstractShortTermVolumeColumn column) {
        this.column = column;
    }

    /** The row's volume in the format; null when the row has no market record yet. */
    @Override
    protected String formatValue(TableRow row, VolumeFormatType type) {
        MarketRecord record = column.getMarketRecord(row, column.getMarketDataUnit());
        if (record == null) {
            return null;
        }
        return column.formatVolume(record, type, VolumeDisplayMode.TOTAL);
    }
}
