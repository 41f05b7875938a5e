package jcolumn.miscstats;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.Layout;

import trader.common.tag.Tags;

/**
 * Column of the contract's average volume in the FX sense, read from the AVERAGE_VOLUME_FX unit
 * and written through FxVolumeFormat.
 */
public class AverageFxVolumeColumn extends AverageVolumeColumn {

    private final transient FxVolumeFormat format = new FxVolumeFormat(this);

    public AverageFxVolumeColumn() {
        super(385, 80, ColumnType.MISC_STATS);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int id) {
        initializeBase(context, layout, id);
        setHeader(Tags.VOLUME_FX_TITLE.getText());
        setTooltip(Tags.VOLUME_FX_TIP.getText());
    }

    /** The FX volume abbreviated with K and M; empty for no row. */
    @Override
    public Object getValue(OrderRow row) {
        return format.formatRow(row, VolumeFormatType.MK_TYPE);
    }

    /** The FX volume itself; Double.MAX_VALUE when none is known. */
    @Override
    protected double calculateNumericValue(TableRow row) {
        MarketDataRecord record = row == null ? null : getRecord(row, MarketDataUnit.AVERAGE_VOLUME_FX);
        if (record == null) {
            return Double.MAX_VALUE;
        }
        double volume = record.getValue(MarketDataUnit.AVERAGE_VOLUME_FX);
        return Double.isNaN(volume) ? Double.MAX_VALUE : volume;
    }
}
