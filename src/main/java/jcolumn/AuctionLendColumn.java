/*
 * Shows an instrument's auction lend rate, right-aligned, with a right-side tick dot and the price
 * text renderer. Sorting and the numeric value read the lend rate from the row's instrument state.
 * applyColors compares it with the contract's current lend rate to choose normal or highlight
 * colors. The cell-style and rendering guards skip only in debug mode, and the color guards apply
 * only in release mode.
 */
package jcolumn;

import java.awt.Component;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreferenceProvider;

import feature.slb.FlipValue;

import torlerel.Sentinel;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.TickDot;
import jtable.overline.OverlineDataType;

import jutils.ColorPalette;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;

public class AuctionLendColumn extends SlbFlipableColumn implements SortableColumnMarker, UnderlyingColumn2 {
	
	private boolean m_prohibitDynamicColors;
	
	@Override
	public OverlineDataType getOverlineDataType() {
		return OverlineDataType.AUCTION;
	}
	
	@Override
	public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object value) {
		return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
	}
	
	public AuctionLendColumn() {
		this(427, 1111, ColumnType.AUCTION);		
	}

	/**
	 * Lets subclasses give their own ids and spec; each instance is right-aligned and 40 wide.
	 */
	protected AuctionLendColumn(int winId, int columnId, ColumnSpec resourceProvider) {
		super(winId, columnId, resourceProvider);
		setAlignment(SwingConstants.RIGHT);
		setWidth(40);
	}
	
	@Override
	public void initialize(ClientContext ge, Layout layout, int i) {
		super.initialize(ge, layout, i);
		setHeaderText(Tags.AUCTION_LEND_HEADER.getText());
	}

	private transient TickDotData tickDot;

	/**
	 * Unless debug mode is on, the dot is made on first use and kept. The transient field is not
	 * serialized, so a restored column makes the dot again.
	 */
	@Override
	public TickDot getCellStyle() {
		if(!Column.isDebugMode()) {
			if (tickDot == null) {
				tickDot = new TickDotData(TickDotLocation.RIGHT);
			}
		}
		return tickDot;
	}

	@Override
	public final TableCellRenderer getRendererFor(CellContext cctx) {
		return PriceTextRenderer.getInstance();
	}
	
	@Override
	protected String getFlipText(FlipValue flip) {
		return null;
	}
	
    @Override
    protected Object getCellData(TableRow pe) {
    	return null;
    }
    
	/**
	 * Double.MAX_VALUE stands in for the rate when the row has no instrument state and debug mode
	 * is off.
	 */
	@Override
	protected double getNumericValue3(TableRow pe) {
		InstrumentState inst = getInstrumentState(pe);
		if(!Column.isDebugMode()) {
			if (InstrumentState.isNull(inst)) {
				return Double.MAX_VALUE;
			}
		}
		return inst.getAuctionLendRate();
	}
	
	/**
	 * Unless debug mode is on, rows that are not child orders return before the cast and keep
	 * their styling.
	 */
	@Override
	public void renderCell(TableRow pe, boolean isSelected, Component c) {
		if(!Column.isDebugMode()) {
			if(!(pe instanceof ChildOrder)) {
				return;
			}
		}
		ChildOrder co = (ChildOrder)pe;
		co.applyCellStyle(c, this, isSelected);
	}
	
	@Override
	public String getIdentifier(CellContext cctx) {
		setTag(Tags.AUCTION_LEND_IDENTIFIER);
		return super.getIdentifier(cctx);
	}
	
	@Override
	public Sentinel[] getFieldDescriptors() {
		return fieldDescriptors;
	}
	
	/**
	 * In release mode, no contract means no change, and an invalid state sets only the invalid
	 * foreground. A current lend rate equal to Double.MAX_VALUE, or to the auction rate, returns
	 * unchanged. An auction rate of Double.MAX_VALUE gives normal colors. Otherwise an auction
	 * rate of 1.8 against a current 1.2 highlights, while 1.2 against 1.8 gets normal colors.
	 * Outside release mode the guards are skipped and the call ends with normal colors.
	 */
	@Override
	public void applyColors(KeepAlivePreferenceProvider ls, Component c, Contract2 to, TopView md) {
		if(Column.isReleaseMode()) {
			if (Contract2.isNull(to)) {
				return;
			}
		}
		InstrumentState i = to.getMarketData().getState(
				ls.getKeepAlivePreference()
			);
		if(Column.isReleaseMode()) {
			if (!i.isValid()) {
				c.setForeground(ColorPalette.INVALID_FOREGROUND);
				return;
			}
		}
		double rate = to.getMarketData().getCurrentRates().getLendRate();
		double auctionRate = i.getAuctionLendRate();
		int x, y, z;
		x = rate > Double.MAX_VALUE ? 1 : rate == Double.MAX_VALUE ? 0 : -1;
		if(Column.isReleaseMode()) {
			if (x == 0) {
				return;
			}
		}
		z = rate > auctionRate ? 1 : rate == auctionRate ? 0 : -1;
		if(Column.isReleaseMode()) {
			if (z == 0) {
				return;
			}
		}
		y = auctionRate > Double.MAX_VALUE ? 1 : auctionRate == Double.MAX_VALUE ? 0 : -1;
		if(Column.isReleaseMode()) {
			if (y == 0) {
				setForegroundColor(c, layout.getNormalForeground());
				setBackgroundColor(c, layout.getNormalBackground());
				return;
			}
		}
		// z is recomputed with the auction rate first, so z > 0 now means the auction rate is
		// higher.
		z = auctionRate > rate ? 1 : auctionRate == rate ? 0 : -1;
		if(Column.isReleaseMode()) {
			if (z > 0) {
				setForegroundColor(c, layout.getHighlightForeground());
				setBackgroundColor(c, layout.getHighlightBackground());
				return;
			}
		}
		setForegroundColor(c, layout.getNormalForeground());
		setBackgroundColor(c, layout.getNormalBackground());
	}
	
	@Override
	public boolean isProhibitDynamicColors() {
		return m_prohibitDynamicColors;
	}
	
	@Override
	public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
		m_prohibitDynamicColors = prohibitDynamicColors;
	}
	
}
