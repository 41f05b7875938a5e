package jcolumn;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.VolumeFormatType;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;

import jutils.DataUtils;

import trader.common.tag.Tags;

/**
 * This is an abstract class implemented by columns wich show a tick values in
 * 'volume'. Contains full informations about source tick and get values to
 * show from it.
 */
public abstract class DoubleSourceVolumeColumn extends SnapshotSortableTickerColumn implements VolumeFormatAware, TickTypeAware
{
	protected static final String EMPTY = "";

	/**
	 * This flag is set per instance through setAbbreviated and is separate from the user
	 * preference read by usesVolumeAbbreviation. It is not serialized.
	 */
	private transient boolean abbreviated;

	public void setAbbreviated(final boolean isAbbreviated) { abbreviated = isAbbreviated; }

	private final transient VolumeSource source = new VolumeRendererFactory(this);

	protected VolumeSource getSource()
	{
		return source;
	}

	abstract protected Object formatValue(TableRow row, VolumeFormatType format);

	/**
	 * Constructor takes parameters common to all instances of this class.
	 */
	protected DoubleSourceVolumeColumn( final int type, 
			final int defWidth, final ColumnCategory category)
	{
		super(type, defWidth, category);
	}

	@Override
	public TableCellRenderer getCellRenderer(final CellContext ctx)
	{
		return super.getCellRenderer(ctx);
	}

	@Override
	public Sentinel[] requiredTickTypes()
	{
		return new Sentinel[] { TorleRelType.VOLUME };
	}

	/**
	 * Return true if column should show volume rounded
	 */
	@Override
	public boolean usesVolumeAbbreviation()
	{
		return ClientContext.instance().getPreferences().getVolumePreferences().isAbbreviated();
	}

	/**
	 * Return volume to show in column
	 * @param row the source of data for volume
	 * @return volume value to show
	 */
	@Override
	public final Object extractValue(final TableRow row)
	{
		// When the flag is set, formatted text using MK_TYPE_NO_ABBREV is shown; otherwise the raw
		// value from the source is shown.
		return abbreviated ? source.getFormattedValue(row, VolumeFormatType.MK_TYPE_NO_ABBREV) : source.getValue(row); 
	}

	@Override
	public String getToolTipText(final CellContext cellContext, final Object value, final MouseEvent mouseEvent)
	{
		String val = source.getTooltipValue(value);
		// A non-empty value gets a trailing newline so it sits on its own line inside the
		// formatted tip. An empty value selects the generic tip instead.
		val = DataUtils.isNotEmpty(val) ? val + '\n' : EMPTY;

		if (DataUtils.isEmpty(val))
		{
			return usesVolumeAbbreviation() ? 
					Tags.VOLUME_TIP_ABBREVIATED.text() : Tags.VOLUME_TIP.text();
		}
		return usesVolumeAbbreviation() ? 
				Tags.VOLUME_VALUE_TIP_ABBREVIATED.format(new String[]{val}) : Tags.VOLUME_VALUE_TIP.format(new String[]{val});
	}

	/**
	 * Whether the volume is read from the instrument state rather than from the row's snapshot:
	 * it is while volumes are shown abbreviated, as the instrument's rounded volume serves then.
	 */
	protected boolean useInstrumentVolume()
	{
		return usesVolumeAbbreviation();
	}

	/** The number the row sorts by in this column: its volume; Double.MAX_VALUE when it has none. */
	protected double getVolumeSortKey(final TableRow row)
	{
		return super.getSortValue(row);
	}

	/** Rows sort by their volume sort key. */
	@Override
	protected double getSortValue(final TableRow row)
	{
		return getVolumeSortKey(row);
	}

	/** The row's volume as a number, as it sorts; Double.MAX_VALUE when it has none. */
	public double getVolumeValue(final TableRow row)
	{
		return getVolumeSortKey(row);
	}

	/** The order row's volume as a number; Double.MAX_VALUE when it has none. */
	public double value(final OrderRow row)
	{
		return getVolumeValue(row);
	}

	/** Renderer of volume cells: right-aligned text, so the digits of the volumes line up. */
	public static class VolumeTextRenderer extends jtable.basic.TextRenderer {
		private static final long serialVersionUID = 1L;

		public VolumeTextRenderer() {
			setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		}
	}
}
