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
 * Column of the contract's average closing volume, read from the AVERAGE_CLOSING_VOLUME unit and
 * written through ClosingVolumeFormat.
 */
public class AverageClosingVolumeColumn extends AverageVolumeColumn {

    private final transient ClosingVolumeFormat format = new ClosingVolumeFormat(this);

    public AverageClosingVolumeColumn() {
        super(377, 80, ColumnType.MISC_STATS);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int id) {
        initializeBase(context, layout, id);
        setHeader(Language.get("Avg_Closing_Volume"));
        setTooltip(Language.get("Avg_Closing_Volume_Tip"));
    }

    /** The closing volume abbreviated with K and M; empty for no row. */
    @Override
    public Object getValue(OrderRow row) {
        return format.formatRow(row, VolumeFormatType.MK_TYPE);
    }

    /** The closing volume itself; Double.MAX_VALUE when none is known. */
    @Override
    protected double calculateNumericValue(TableRow row) {
        if (!(row instanceof OrderRow)) {
            return Double.MAX_VALUE;
        }
        int volume = getVolumeStats((OrderRow) row, MarketDataUnit.AVERAGE_CLOSING_VOLUME).getAverageClosingVolume();
        return volume == Integer.MAX_VALUE ? Double.MAX_VALUE : volume;
    }
}
