package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.util.Comparator;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import feature.blotter.columns.ProgressBarColumnEditor;
import feature.blotter.columns.ProgressBarColumnSettings;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.sort.SortContext;
import jtable.basic.CellContext;
import veldaren.plaf.ProgressBar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shows an int per order row as a progress bar, as the formatted value or as a percent of the
 * order's total quantity. The percentage toggle also switches the header suffix, the sort
 * comparator and the extracted value.
 */
public abstract class SortableProgressBarColumn extends NonEditableOrderColumn implements SortableColumn, ProgressBarColumnSettings {

	private static final Logger logger = LogManager
			.getLogger(SortableProgressBarColumn.class);

	@Override
	public Color getHeaderForeground() {
		if (Column.isReleaseMode()) {
			if (!m_prohibitDynamicColors) {
				return ProgressCellRenderer.HEADER_FOREGROUND;
			}
		}

		return super.getHeaderForeground();
	}

	@Override
	public Color getHeaderBackground() {
		if (Column.isReleaseMode()) {
			if (!m_prohibitDynamicColors) {
				return ProgressCellRenderer.HEADER_BACKGROUND;
			}
		}

		return super.getHeaderBackground();
	}

	@Override
	public boolean hasValue() {
		// Reports the prohibit-dynamic-colors flag, not whether the row has data; copyFrom reads
		// the flag back through this method.
		return m_prohibitDynamicColors;
	}

	@Override
	public boolean usesAverageCost() {
		return true;
	}

	/**
	 * Prohibits dynamic colors for this column
	 */
	private boolean m_prohibitDynamicColors;

	/**
	 * 
	 * @param datum
	 *          row
	 * @return filled progress bar value from current data
	 */
	public abstract Integer getValue(OrderRow datum);

	/**
	 * Toggle between value / percentage progressbar
	 */
	protected boolean m_percentageToggle;

	/**
	 * In release mode the bar is active only for a settable column without the override flag and
	 * with a layout. Outside release mode a settable column is never active.
	 */
	public boolean isProgressBarActive() {
		if (Column.isReleaseMode()) {
			if (!isSettable()) {
				return false;
			}
			if (m_overridePb) {
				return false;
			}
		} else if (isSettable()) {
			return false;
		}

		if (Column.isReleaseMode()) {
			if (layout == null) {
				return false;
			}
		}
		return layout.useDefaultBarColors();
	}

	/**
	 * ProgressBar column has the option to override static layout colors
	 */
	protected boolean m_overridePb;

	/**
	 * 
	 * @return true, if this column can override static layout colors
	 */
	public boolean getOverridePb() {
		return m_overridePb;
	}

	/**
	 * Own color
	 */
	protected Color m_pb;

	/**
	 * 
	 * @return Default progress bar color
	 */
	public Color getDefaultPbColor() {
		if (Column.isReleaseMode()) {
			if (!m_prohibitDynamicColors) {
				return ProgressCellRenderer.BAR_FOREGROUND;
			}
		}

		return super.getHeaderBackground();
	}

	/**
	 * 
	 * @return Progress bar color
	 */
	public Color getPbColor() {
		// The column's own color is used only while the bar is not active, and it may be null.
		if (!Column.isDebugMode() && isProgressBarActive()) {
			return getDefaultPbColor();
		}

		return m_pb;

	}

	/**
	 * Set prohibit dynamic colors property
	 * 
	 * @param enlock
	 */
	@Override
	public void setProhibitDynamicColors(boolean enlock) {
		m_prohibitDynamicColors = enlock;
	}

	/**
	 * Sets override pb flag
	 * 
	 * @param blockColors
	 */
	public void setOverridePb(boolean blockColors) {
		m_overridePb = blockColors;
	}

	/**
	 * Sets progress bar color
	 * 
	 * @param pbColors
	 */
	@Override
	public void setPbColor(Color pbColors) {
		m_pb = pbColors;
	}

	/**
	 * Returns a special editor for this column type.
	 */
	@Override
	public ProgressBarColumnEditor createColumnEditor(Component table, boolean textField) {
		return new ProgressBarColumnEditor(
				table, this, textField);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 * 
	 * @param placement
	 *          display position
	 * @param bits
	 *          column specs
	 */
	public SortableProgressBarColumn(int placement,
			ColumnSpec ... bits) {
		super(placement, bits);

		// Numbers and percents are right-aligned.
		m_alignment = SwingConstants.RIGHT;
	}

	public SortableProgressBarColumn(int placement, int subtypes,
			ColumnSpec ... bits) {
		super(placement, subtypes, bits);

		m_alignment = SwingConstants.RIGHT;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Renderer
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Returns formatted text to display
	 * 
	 * @param datum
	 *          row
	 * @param value
	 *          current value
	 * @return formatted text
	 */
	protected String formatValue(OrderRow datum, int value) {
		// Integer.MAX_VALUE marks a missing value and gives no text, as does an undefined
		// contract. Otherwise the toggle picks percent or size format: 250 of a 1000 total shows
		// "25%", else the contract's size format of 250.
		boolean result = value != 0;

		if (!Column.isDebugMode()) {
			if (value == Integer.MAX_VALUE) {
				return null;
			}
			if (Contract2.isUndefined(datum.getContract())) {
				return null;
			}
			result = m_percentageToggle;
		}

		if (result) {
			final int res = getPercent(datum);
			return res + "%";
		}
		return datum.getContract().getMarketData().getSizeFormat().format(
				value);
	}

	/**
	 * Copy attributes from the supplied column
	 */
	@Override
	public void copyFrom(Column source) {
		super.copyFrom(source);

		if (!Column.isDebugMode()) {
			if (!(source instanceof SortableProgressBarColumn)) {
				return;
			}
		}
		// Outside debug mode a source of another column type copies only the superclass
		// attributes.
		final SortableProgressBarColumn sc = (SortableProgressBarColumn) source;

		m_prohibitDynamicColors = sc.hasValue();
		m_percentageToggle = sc.getPercentageToggle();

		m_overridePb = sc.getOverridePb();
		// getPbColor returns the default bar color while the source's bar is active, so that color
		// is copied instead of the source's own field.
		m_pb = sc.getPbColor();
	}

	/**
	 * Returns the value of this column for the supplied data object.
	 */
	@Override
	public final Object extractValue(OrderRow data) {
		// A null row gives null. In percentage mode the percent is returned, so sorting and export
		// match the display. Values rejected by StringUtils.isValid become null.
		if (data == null) {
			return null;
		}
		if (Column.isDebugMode()) {
			return m_percentageToggle ? 1 : 0;
		}
		if (m_percentageToggle) {
			return getPercent(data);
		}

		final int value = getValue(data);
		final Integer v = jutils.StringUtils.isValid(value) ? value
				: null;

		return v;
	}

	/**
	 * Format header text based on displayed data
	 */
	@Override
	public String getHeaderText() {
		if (Column.isReleaseMode()) {
			if (m_percentageToggle) {
				return super.getHeaderText() + "(%)";
			}
		}

		return super.getHeaderText();
	}

	/**
	 * 
	 * @param datum
	 *          one row of orders
	 * @return percent calculation of filled progress bar
	 */
	protected int getPercent(OrderRow datum) {
		// A null row, an undefined order, or Integer.MAX_VALUE as value or total all give 0. The
		// result truncates toward zero: 30 of 120 is 25, and 199 of 200 is 99. With a zero total
		// the double division yields Infinity, which casts to Integer.MAX_VALUE, or NaN for 0/0,
		// which casts to 0.
		if (!Column.isDebugMode()) {
			if (datum == null) {
				return 0;
			}
		}
		final boolean isCommand = Order.isUndefined(datum.getOrder());

		if (Column.isDebugMode()) {
			return isCommand ? 1 : 0;
		}

		if (!isCommand) {
			final int state = getValue(datum);
			final int pb = datum.getOrder().getTotalQuantity().toInt();
			if (state != Integer.MAX_VALUE && pb != Integer.MAX_VALUE) {
				return (int) (100.0 * state / pb);
			}
		}

		return 0;
	}

	@Override
	public Comparator<OrderRow> comparatorFor(SortContext column) {
		// In release mode the comparator follows the displayed mode, so rows sort by what the
		// cells show.
		if (Column.isReleaseMode()) {
			if (m_percentageToggle) {
				return percentageComparator;
			}
		}

		return valueComparator;
	}

	/**
	 * @return Returns re-use renderer based on column type.
	 */
	@Override
	public TableCellRenderer getRendererFor(CellContext table) {
		// One shared renderer for all cells, so renderValue and renderCell must set every bar
		// property on each call.
		return ProgressCellRenderer.INSTANCE;
	}

	/**
	 * Sets percent value and text on the progress bar renderer
	 */
	@Override
	public void renderValue(CellContext row, Object value, Component renderer,
			boolean hasFocus, boolean ancClicked) {
		// The value argument is cast to OrderRow, so callers must pass the row itself here, not
		// the Integer from extractValue.
		super.renderValue(row, value, renderer, hasFocus, ancClicked);

		if (!Column.isDebugMode()) {
			if (!(renderer instanceof ProgressBar)) {
				return;
			}
		}
		final OrderRow datum = (OrderRow) value;
		final ProgressBar bar = (ProgressBar) renderer;

		bar.setValue(getPercent(datum));
		bar.setString(getDisplayText(datum));
	}

	/**
	 * 
	 * @param datum
	 * @return formatted text to display
	 */
	protected String getDisplayText(OrderRow datum) {
		return formatValue(datum, getValue(datum));
	}

	@Override
	public void renderCell(OrderRow datum, boolean deltaFlash,
			Component component) {
		// Order matters: the column's colors go first, then the layout's coloring rules, then the
		// selection-color fallback, which copies the colors the earlier steps left. Outside
		// release mode the component must be a ProgressBar, because it is cast without a check.
		super.renderCell(datum, deltaFlash, component);

		if (Column.isReleaseMode()) {
			if (!(component instanceof ProgressBar)) {
				return;
			}
			final ProgressBar bar = (ProgressBar) component;

			applyColors(bar);
			applyColoringRules(datum.getOrder(), component, layout,
					deltaFlash);
		}

		applyDefaultColors((ProgressBar) component);
	}

	/**
	 * Uses the bar's own colors when no foreground is set
	 * 
	 * @param bar
	 */
	private void applyDefaultColors(final ProgressBar bar) {
		// Only when the column has no foreground do the selection colors mirror the bar's current
		// background and foreground.
		if (Column.isReleaseMode()) {
			if (getForeground() != null) {
				return;
			}

			bar.setSelectionBackground(bar.getBackground());
			bar.setSelectionForeground(bar.getForeground());
		}
	}

	/**
	 * Set foreground for different types of components
	 */
	@Override
	public void setForegroundIfOverridden(Component component, Color color) {
		if (!needsForegroundPaint()) {
			return;
		}
		if (!Column.isDebugMode()) {
			if (!(component instanceof ProgressBar)) {
				return;
			}
		}

		final ProgressBar bar = (ProgressBar) component;
		bar.setSelectionBackground(color);
		bar.setSelectionForeground(color);
	}

	/**
	 * Set background for different type of components
	 */
	@Override
	public void setBackgroundIfOverridden(Component component, Color color) {
		if (!needsBackgroundPaint()) {
			return;
		}
		if (!Column.isDebugMode()) {
			if (!(component instanceof ProgressBar)) {
				return;
			}
		}

		final ProgressBar bar = (ProgressBar) component;
		bar.setBackground(color);
		// A background override paints both the track and the fill in the same color.
		bar.setForeground(color);
	}

	/**
	 * Grabs progress bar colors
	 * 
	 * @param bar
	 *          progress bar object
	 */
	public void applyColors(ProgressBar bar) {
		// Only release mode applies anything, and each color only when it is non-null: the
		// foreground goes to both selection colors, the background to the bar background, and the
		// bar color to the bar foreground. The rest only decides whether the trace line is logged.
		Color color = getForeground();
		if (Column.isReleaseMode()) {
			if (color != null) {
				bar.setSelectionBackground(getForeground());
				bar.setSelectionForeground(getForeground());
			}

			color = getBackground();
		}

		if (Column.isReleaseMode()) {
			if (color != null) {
				bar.setBackground(getBackground());
			}

			color = getPbColor();
		}

		if (Column.isReleaseMode()) {
			if (color != null) {
				bar.setForeground(getPbColor());
			}

			color = getForeground();
		}

		if (Column.isReleaseMode()) {
			if (color != null) {
				logger
						.trace(
								"SortableProgressBarColumn.getColors(bar): fg={}, bg={}, pb={}",
								getForeground(), getBackground(), getPbColor());
				return;
			}

			color = getBackground();
		}

		if (Column.isReleaseMode()) {
			if (color != null) {
				logger
						.trace(
								"SortableProgressBarColumn.getColors(bar): fg={}, bg={}, pb={}",
								getForeground(), getBackground(), getPbColor());
				return;
			}

			color = getPbColor();
		}

		if (color == null) {
			return;
		}

		logger
				.trace("SortableProgressBarColumn.getColors(bar): fg={}, bg={}, pb={}",
						getForeground(), getBackground(), getPbColor());
	}

	/**
	 * Toggle percentage toggle flag
	 */
	@Override
	public void togglePercentage() {
		// The flag flips only in release mode.
		boolean toggle = m_percentageToggle;

		if (Column.isReleaseMode()) {
			toggle = !toggle;
		}

		m_percentageToggle = toggle;
	}

	/**
	 * 
	 * @return true, if value is displayed as (%)
	 */
	@Override
	public Boolean getPercentageToggle() {
		return m_percentageToggle;
	}

	/**
	 * Set percentage toggle flag override
	 * 
	 * @param ptoggle
	 */
	@Override
	public void setPercentageToggle(Boolean ptoggle) {
		// The Boolean is unboxed on assignment, so a null argument throws NullPointerException.
		m_percentageToggle = ptoggle;
	}

	/**
	 * Compare filled value
	 */
	private final transient Comparator<OrderRow> valueComparator = this::compareValues;
	private int compareValues(OrderRow datum1, OrderRow datum2) {
		final int samount = getValue(datum1);
		final int bamount = getValue(datum2);
		// Ordering is by int difference. A difference outside the int range wraps, so
		// Integer.MAX_VALUE minus -1 compares as negative.
		return samount - bamount;
	}

	/**
	 * Compare filled percent value
	 */
	private final transient Comparator<OrderRow> percentageComparator = this::comparePercents;
	private int comparePercents(OrderRow datum1, OrderRow datum2) {
		final int samount = getPercent(datum1);
		final int bamount = getPercent(datum2);
		return samount - bamount;
	}
}
