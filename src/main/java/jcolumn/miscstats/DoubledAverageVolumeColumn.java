package jcolumn.miscstats;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.Layout;

import ji18n.Language;

/**
 * Column of twice the contract's average volume, read from the AVERAGE_VOLUME unit and written
 * through DoubledAverageVolumeFormat.
 */
public class DoubledAverageVolumeColumn extends AverageVolumeColumn {

    private final transient DoubledAverageVolumeFormat format = new DoubledAverageVolumeFormat(this);

    public DoubledAverageVolumeColumn() {
        super(383, 80, ColumnType.MISC_STATS);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int id) {
        initializeBase(context, layout, id);
        setHeader(Language.get("Doubled_Avg_Volume"));
        setTooltip(Language.get("Doubled_Avg_Volume_Tip"));
    }

    /** Twice the average volume abbreviated with K and M; empty for no row. */
    @Override
    public Object getValue(OrderRow row) {
        return format.formatRow(row, VolumeFormatType.MK_TYPE);
    }

    /** Twice the average volume; Double.MAX_VALUE when none is known. */
    @Override
    protected double calculateNumericValue(TableRow row) {
        if (!(row instanceof OrderRow)) {
            return Double.MAX_VALUE;
        }
        int volume = getVolumeStats((OrderRow) row, MarketDataUnit.AVERAGE_VOLUME).getAverageVolume();
        return volume == Integer.MAX_VALUE ? Double.MAX_VALUE : 2.0 * volume;
    }
}
