package jcolumn.miscstats;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.TickerColumn;

import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

/**
 * Base of the columns that show a row's average volume figures (average, opening and closing),
 * read from the contract's market data record.
 */
public abstract class AverageVolumeColumn extends TickerColumn implements OverlineHost
{
    private static volatile String guardFlag = "";

    private boolean defaultVisible;
    private int formatMode;

    protected AverageVolumeColumn(int columnId, int width, ColumnCategory category)
    {
        super(columnId, width, category);
    }

    /** The shared guard of the volume formats, set ("") in normal running: a missing record shows nothing. */
    public static String getGuardFlag()
    {
        return guardFlag;
    }

    public static void setGuardFlag(String flag)
    {
        guardFlag = flag;
    }

    /** Sets the column up for the layout without the subclass's own settings. */
    protected void initializeBase(ClientContext context, Layout layout, int id)
    {
        super.initialize(context, layout, id);
    }

    public void setHeader(String text)
    {
        setHeaderText(text);
    }

    public boolean isDefaultVisible()
    {
        return defaultVisible;
    }

    public void setDefaultVisible(boolean visible)
    {
        defaultVisible = visible;
    }

    private boolean average;

    /** Whether the column is switched to its average mode, as a volume group shows it. */
    public boolean isAverage()
    {
        return average;
    }

    public void setAverage(boolean average)
    {
        this.average = average;
    }

    /** How volumes are abbreviated in the cells. */
    public int getFormatMode()
    {
        return formatMode;
    }

    public void setFormatMode(int mode)
    {
        formatMode = mode;
    }

    /** The header renderer of this column; null keeps the table's own. */
    public TableCellRenderer getHeaderRenderer()
    {
        return null;
    }

    @Override
    public OverlineDataType getOverlineDataType()
    {
        return OverlineDataType.MARKET_DATA;
    }

    /** The row's average volume figures as read from the record of the unit. */
    public VolumeStats getVolumeStats(OrderRow row, MarketDataUnit unit)
    {
        return new VolumeStats(getRecord(row, unit));
    }

    /** Average, opening and closing volumes of one record; Integer.MAX_VALUE where none is known. */
    public static final class VolumeStats
    {
        private final MarketDataRecord record;

        VolumeStats(MarketDataRecord record)
        {
            this.record = record;
        }

        public int getAverageVolume()
        {
            return record == null ? Integer.MAX_VALUE : toInt(record.getReferenceVolume());
        }

        public int getAverageOpeningVolume()
        {
            return record == null ? Integer.MAX_VALUE : toInt(record.getValue(MarketDataUnit.AVERAGE_OPENING_VOLUME));
        }

        public int getAverageClosingVolume()
        {
            return record == null ? Integer.MAX_VALUE : toInt(record.getValue(MarketDataUnit.AVERAGE_CLOSING_VOLUME));
        }

        private static int toInt(double value)
        {
            return Double.isNaN(value) || value >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) value;
        }
    }
}
