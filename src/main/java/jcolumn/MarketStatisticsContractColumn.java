/*
 * A left-aligned contract column for market statistics rows builds its cell value as styled text
 * from the row's scan result. getDisplayValue yields the symbol in bold when the result key is -1,
 * and otherwise the result details in a light font. One static renderer draws these decorations
 * for every instance, and renderLabel turns them into plain text fitted to the column width. The
 * tooltip shows the same details.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import jtable.basic.CellContext;
import feature.marketstatistics.StatisticsRow;
import scanner.ScanResult;
import trader.common.tag.Tags;

public class MarketStatisticsContractColumn extends TickerColumn {
	
@Override
public boolean  isSelectable() {
	return false;
}
	
	/**
	 * Static, so every instance of this column shares one renderer.
	 */
	private static final StyleDecoratedRenderer styleRenderer = new StyleDecoratedRenderer(); 
	
	MarketStatisticsContractColumn() {
		super(136, 4459, ColumnType.CONTRACT);
		// The width passed to the superclass is then overridden here, and initialize passes the
		// narrower value again.
		setWidth(140);
	}
	
	@Override
	public void initialize(ClientContext context, Layout layout,int proposedWidth) {
		super.initialize(context, layout, 136);
		setAlignment(SwingConstants.LEFT);
		setHeaderText(Tags.STATISTICS_CONTRACT.text());
	}
	
	@Override
	public String getColumnTitle(CellContext ctx) {
		setIdentifier(Tags.STATISTICS_CONTRACT_ID.text());
		return super.getColumnTitle(ctx);
	}
	
	@Override
	public String getTooltip(CellContext ctx, Object rawValue, MouseEvent evt) {
		boolean debug = Column.isDebugMode();
		Contract2 instrument = ((TableRow) rawValue).getContract();
		Object source = instrument;
		if (!debug) {
			if (instrument == null)
				return null;
			// Only statistics rows carry a scan result; in release mode every other row gets no
			// tooltip.
			if (!(rawValue instanceof StatisticsRow))
				return null;
			source = rawValue;
		}
		return ((StatisticsRow) source).getResult().getDetails();
	}
	
	@Override
	public TableCellRenderer getCellRenderer(CellContext ctx) {
		return styleRenderer;
	}
	
	@Override
	public final Object getDisplayValue(TableRow row) {
		boolean debug = Column.isDebugMode();
		StyleDecoration[] result = null;
		final Contract2 instrument = row.getContract();
		if (instrument != null) {
			if (!debug && !(row instanceof StatisticsRow))
				return null;
			ScanResult df = ((StatisticsRow) row)
					.getResult();
			if (!debug && df == null)
				return null;
			int key = df.getKey();
			if (!debug) {
				if (key == -1) {
					result = new StyleDecoration[1];
					result[0] = new StyleDecoration(
							df.getSymbol(),
							DecorationStyle.BOLD);
					return result;
				}
				// Outside the -1 case the key only sizes the array, and release mode forces it to
				// 1, so one decoration holds the details.
				key = 1;
			}
			result = new StyleDecoration[key];
			result[0] = new StyleDecoration(df.getDetails(),
					DecorationStyle.FONT_M2_LIGHT);
		}
		return result;
	}

	@Override
	protected void renderLabel(Component c, boolean textAlreadySet, 
			TableRow row, Object extractedValue) {
		// The decorations are flattened into a string limited by the preferred width before the
		// label is rendered.
		super.renderLabel(c, textAlreadySet, row,
				styleRenderer.getStringValue(getPreferredWidth(),
						(StyleDecoration[])extractedValue));
	}
	
}
