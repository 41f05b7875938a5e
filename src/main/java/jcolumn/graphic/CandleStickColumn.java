/*
 * A graphic column draws a candle from the row's tick snapshot. computeRange places the last price
 * and the multiplier-adjusted price (from PriceCalculator.adjustedPrice) between the low and the
 * high, giving a RangeRatio. renderValue hands that ratio to the FromToGraphicsRenderer component,
 * and colorCandle picks the up or down color by comparing last with the adjusted price. The
 * floating flag chooses the cone or the pendant renderer as well as the header text, and it can be
 * toggled or set directly.
 */
package jcolumn.graphic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.TickSnapshot;

import jcolumn.ChartWarningLabels;
import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.FundamentalsNotification;
import jcolumn.Layout;
import jcolumn.SortableColumn;
import jcolumn.TickerColumn;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.ColorPalette;

import trader.common.PriceCalculator;

public class CandleStickColumn extends TickerColumn
		implements FundamentalsNotification, SortableColumn, OverlineHost, ChartWarningLabels, ColumnSelectable,
		ColumnAware {
	/**
	 * Chooses ConeRenderer over PendantRenderer and the floating header text.
	 */
	private boolean m_floating = false;
	private boolean m_prohibitDynamicColors = false;

	@Override
	public boolean isProhibitDynamicColors() {
		return this.m_prohibitDynamicColors;
	}

	@Override
	public void setProhibitDynamicColors(boolean paramBoolean) {
		this.m_prohibitDynamicColors = paramBoolean;
	}

	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object paramObject) {
		return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}

	@Override
	public OverlineDataType getOverlineDataType() {
		return OverlineDataType.MARKET_DATA;
	}

	public CandleStickColumn() {
		super(508, 1237, ColumnType.GRAPHIC);
	}

	@Override
	public void initialize(ClientContext paramClientContext, Layout paramLayout, int paramInt) {
		super.initialize(paramClientContext, paramLayout, 508);
		this.identifier = Language.get("Candlestick_Tip");
	}

	@Override
	public String getHeaderText() {
		return m_floating ? Language.get("Candlestick_Floating") : Language.get("Candlestick");
	}

	@Override
	public void renderCell(TableRow paramTableRow, boolean paramBoolean, Component paramComponent) {
		colorCandle(paramTableRow, paramComponent);
	}

	private void colorCandle(TableRow paramTableRow, Component paramComponent) {
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		InstrumentState localObject1 = getInstrumentState(paramTableRow);

		TopView localTopView = paramTableRow.getView();
		// With the string table present, an invalid state leaves the colors alone, and otherwise
		// the prohibit flag decides between fixed colors and the up/down color.
		boolean bool = InstrumentState.isInvalid(localObject1);
		if (arrayOfString != null) {
			if (bool)
				return;
			if (arrayOfString == null) {
				applyColors2(paramComponent);
				return;
			}
			bool = this.m_prohibitDynamicColors;
		}

		if (!bool) {
			TickSnapshot localTickSnapshot = localObject1.getTick(localTopView);

			double localDouble1 = localTickSnapshot.getLast();
			double localDouble2 = PriceCalculator.adjustedPrice(localTickSnapshot, localObject1.getMultiplier());
			// Only positive infinity exceeds Double.MAX_VALUE, so a price equal to it yields 0
			// and, with the string table present, leaves the colors unchanged.
			int localObject2 = localDouble1 > Double.MAX_VALUE ? 1 : localDouble1 == Double.MAX_VALUE ? 0 : -1;
			if (arrayOfString != null) {
				if (localObject2 == 0)
					return;
				localObject2 = localDouble2 > Double.MAX_VALUE ? 1 : localDouble2 == Double.MAX_VALUE ? 0 : -1;
			}
			if (arrayOfString != null) {
				if (localObject2 == 0)
					return;
				// For example, last 101 against adjusted 100 gives 1 and the up color, while equal
				// prices give 0 and, since only a positive result counts as up, the down color.
				localObject2 = localDouble1 > localDouble2 ? 1 : localDouble1 == localDouble2 ? 0 : -1;
			}
			setForegroundColor(paramComponent, ((localObject2 > 0) ? ColorPalette.UP : ColorPalette.DOWN));
			return;
		}
		applyColors2(paramComponent);
	}

	@Override
	public Object extractValue(TableRow paramTableRow) {
		InstrumentState localInstrumentState;
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		localInstrumentState = getInstrumentState(paramTableRow);

		// With the string table present, an invalid state gives no range; otherwise the range is
		// computed from the row's view.
		if ((arrayOfString != null) && (InstrumentState.isInvalid(localInstrumentState))) {
			return null;
		}
		return computeRange(localInstrumentState, paramTableRow.getView());
	}

	@Override
	public TableCellRenderer getRendererFor(CellContext paramCci) {
		return this.m_floating ? ConeRenderer.instance : PendantRenderer.instance;
	}

	@Override
	public void renderValue(CellContext paramCci, Object paramObject, Component paramComponent, boolean paramBoolean1,
			boolean paramBoolean2) {
		super.renderValue(paramCci, paramObject, paramComponent, paramBoolean1, paramBoolean2);

		TableRow localTableRow = (TableRow) paramObject;
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		// With the string table present, a component that is not a FromToGraphicsRenderer gets
		// only the base rendering; otherwise the range is extracted again and handed to it, and
		// then the cell colors are updated.
		boolean localComponent = paramComponent instanceof FromToGraphicsRenderer;
		if (arrayOfString != null)
			if (!localComponent) {
				return;
			}
		((FromToGraphicsRenderer) paramComponent).data((RangeRatio) extractValue(localTableRow));
		updateCellColors(localTableRow, paramComponent);
	}

	@Override
	public final boolean isCustomRendered() {
		return true;
	}

	@Override
	public String getToolTipText(CellContext paramCci, Object paramObject, MouseEvent paramMouseEvent) {
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		String str = textFor(paramCci, paramObject);
		// When textFor gives nothing and the string table is present, the inherited tooltip is
		// used.
		if (arrayOfString != null)
			if (str == null)
				str = super.getToolTipText(paramCci, paramObject, paramMouseEvent);
		return str;
	}

	/**
	 * With the string table present, the range is null if the high, the low, the last price or the
	 * adjusted price equals Double.MAX_VALUE. Otherwise each ratio is (price - low) / (high -
	 * low): for a low of 90, high 110, last 105 and adjusted 100 the result is 0.75 and 0.5. A
	 * high equal to the low gives a non-finite ratio, since double division by zero does not
	 * throw.
	 */
	private static RangeRatio computeRange(InstrumentState paramInstrumentState, TopView paramTopView) {
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		TickSnapshot localTickSnapshot = paramInstrumentState.getTick(paramTopView);

		double localDouble1 = localTickSnapshot.getLast();
		double localDouble2 = PriceCalculator.adjustedPrice(localTickSnapshot, paramInstrumentState.getMultiplier());
		double localDouble3 = localTickSnapshot.getHigh();
		double localDouble4 = localTickSnapshot.getLow();
		int localInt5 = localDouble3 > Double.MAX_VALUE ? 1 : localDouble3 == Double.MAX_VALUE ? 0 : -1;
		if (arrayOfString != null) {
			if (localInt5 == 0)
				return null;
			localInt5 = localDouble4 > Double.MAX_VALUE ? 1 : localDouble4 == Double.MAX_VALUE ? 0 : -1;
		}
		if (arrayOfString != null) {
			if (localInt5 == 0)
				return null;
			localInt5 = localDouble1 > Double.MAX_VALUE ? 1 : localDouble1 == Double.MAX_VALUE ? 0 : -1;
		}
		if (arrayOfString != null) {
			if (localInt5 == 0)
				return null;
			localInt5 = localDouble2 > Double.MAX_VALUE ? 1 : localDouble2 == Double.MAX_VALUE ? 0 : -1;
		}
		if (localInt5 == 0) {
			return null;
		}
		return new RangeRatio((localDouble1 - localDouble4) / (localDouble3 - localDouble4),
				(localDouble2 - localDouble4) / (localDouble3 - localDouble4));
	}

	@Override
	public void toggleFloating() {
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		boolean localFloating = this.m_floating;
		// The flag flips only while the string table is present.
		if (arrayOfString != null)
			localFloating = (!localFloating);
		this.m_floating = localFloating;
	}

	@Override
	public Boolean isFloating() {
		return Boolean.valueOf(m_floating);
	}

	@Override
	public void setFloating(Boolean paramBoolean) {
		// The Boolean is unboxed, so null throws a NullPointerException.
		this.m_floating = paramBoolean.booleanValue();
	}
}
