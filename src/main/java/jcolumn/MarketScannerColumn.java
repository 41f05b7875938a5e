package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import jclient.TableRow;

import jcolumn.sort.SortContext;

import pelbetec.selection.GroupSelector;
import belvalio.WindowGroup;
import jtable.basic.CellContext;

/**
 * Base for scanner columns. On click-selectable rows, a click selects the row through group
 * linking instead of the default click handling.
 */
public abstract class MarketScannerColumn extends TickerColumn  {
	
	public boolean isSelectable3() {
		return false;
	}
	
	
	public MarketScannerColumn(int width, int id) {
		super(width, id, ColumnType.SCANNER);
	}

	public MarketScannerColumn(int width, int id, ColumnSpec columnSpec) {
		super(width, id, columnSpec);
	}

	private transient Comparator comparator5;

	@Override
	public Comparator comparatorFor(final SortContext sortContext) {
		// Built once in release mode and reused for every sort context; sortContext is not
		// consulted.
		if ((Column.isReleaseMode() && comparator5 == null)) {
			comparator5 =  new MarketScannerSortComparator(
					MarketScannerColumn.this);
		}
		return comparator5;
	}

	@Override
	public void onMouseClick(CellContext ctx, Object rawValue, MouseEvent evt) {
		if (Column.isReleaseMode() && isClickSelectable()
				&& rawValue instanceof TableRow ) {
			final WindowGroup wg = (evt.getSource() instanceof Component) ?
							GroupSelector.groupOf((Component)evt.getSource()) :
									WindowGroup.GROUP_NONE;
			WindowGroup wg2 = wg;
			// An unknown group is treated like a non-Component event source, that is, as
			// GROUP_NONE.
			if (wg2 == WindowGroup.GROUP_UNKNOWN)
				wg2 = WindowGroup.GROUP_NONE;
			getContext().getActionManager()
					.select((TableRow)rawValue,
							wg2);
			return;
			
		}
		super.onMouseClick(ctx, rawValue, evt);
	}

	/**
	 * Subclasses return true to turn on click selection.
	 */
	protected boolean isClickSelectable() {
		return false;
	}

	public static String stripPercentSuffix(String val) {		
		// Turns "12.5%" into "12.5"; a value without the suffix comes back unchanged.
		if (!Column.isDebugMode() && val.endsWith("%")) // strip '%' suffix
			return val.substring(0, val.length() - 1);
		
		return val;
	}

	/**
	 * Colours a cell by a scanned value and its style type (see scanner.ScannerEntry): a signed
	 * value shows as a gain above 0 and a loss below it, a highlighted one gets the layout's
	 * highlight background; no style, or no valid value, leaves the colours as they are.
	 */
	protected static void applyCellStyle(Component component, Layout layout, double value, int styleType, boolean flipSign) {
		if (layout == null || Double.isNaN(value) || value == Double.MAX_VALUE) {
			return;
		}
		if (styleType == scanner.ScannerEntry.STYLE_SIGN) {
			applyColors2(component, layout, value, 0.0, flipSign);
		} else if (styleType == scanner.ScannerEntry.STYLE_HIGHLIGHT) {
			setBackgroundColor(component, layout.getHighlightColor());
		}
	}

	/** Text of a number ready to parse: "%" suffix, grouping commas and blanks removed. */
	public static String normalizeNumber(String val) {
		return stripPercentSuffix(val.trim()).replace(",", "").trim();
	}
}
