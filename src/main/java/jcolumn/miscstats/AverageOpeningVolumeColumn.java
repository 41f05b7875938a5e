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
 * Column of the contract's average opening volume, read from the AVERAGE_OPENING_VOLUME unit and
 * written through OpeningVolumeFormat.
 */
public class AverageOpeningVolumeColumn extends AverageVolumeColumn {

    private final transient OpeningVolumeFormat format = new OpeningVolumeFormat(this);

    public AverageOpeningVolumeColumn() {
        super(378, 80, ColumnType.MISC_STATS);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int id) {
        initializeBase(context, layout, id);
        setHeader(Language.get("Avg_Opening_Volume"));
        setTooltip(Language.get("Avg_Opening_Volume_Tip"));
    }

    /** The opening volume abbreviated with K and M; empty for no row. */
    @Override
    public Object getValue(OrderRow row) {
        return format.formatRow(row, VolumeFormatType.MK_TYPE);
    }

    /** The opening volume itself; Double.MAX_VALUE when none is known. */
    @Override
    protected double calculateNumericValue(TableRow row) {
        if (!(row instanceof OrderRow)) {
            return Double.MAX_VALUE;
        }
        int volume = getVolumeStats((OrderRow) row, MarketDataUnit.AVERAGE_OPENING_VOLUME).getAverageOpeningVolume();
        return volume == Integer.MAX_VALUE ? Double.MAX_VALUE : volume;
    }
}
