/*
 * Shows and sorts an instrument's auction lend size. The shown value comes from the contract's SLB
 * size display, and the sort key from the instrument state. When debug mode is off, rows that fail
 * a guard show null and sort with the key Double.MAX_VALUE.
 */
package jcolumn;

import feature.market.ISizeDisplay;
import feature.market.ISizeDisplay.UpdateType;
import feature.market.MarketSizeDisplay;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import feature.slb.SlbSizeDisplay;

import torlerel.Sentinel;

import java.util.List;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import trader.common.tag.Tags;

public class AuctionLendSizeColumn extends BaseSizeColumn implements SortableColumnMarker {

	@Override
	public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object value) {
		return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
	}
	
	public AuctionLendSizeColumn() {
		super(428, 1112, ColumnType.AUCTION);
		setAlignment(SwingConstants.RIGHT);
		setWidth(40);
	}
	
	@Override
	public void initialize(ClientContext ge, Layout layout, int i) {
		// The index 428 replaces the i the caller passes.
		super.initialize(ge, layout, 428);
		setHeaderText(Tags.AUCTION_LEND_SIZE_HEADER.getText());
		setIdentifier(Tags.AUCTION_LEND_SIZE_IDENTIFIER.getText());
	}
	
	/**
	 * Gives null for a row that is not a special record, for a missing contract, and when the
	 * display for the row's top view and key is not an SlbSizeDisplay.
	 */
	@Override
	public Object extractValue(TableRow pe) {
		Contract2 dv = pe.getContract();
		if(!Column.isDebugMode()) {
			if(!isSpecialRecord(pe)) {
				return null;
			}
		}
		if(!Column.isDebugMode()) {
			if (Contract2.isNull(dv)) {
				return null;
			}
		}
		TopView msd = pe.getTopView();
		MarketSizeDisplay sd = dv.getSizeDisplays().getSizeDisplay(msd,getKey((Object) pe));
		if(!Column.isDebugMode()) {
			if(!(sd instanceof SlbSizeDisplay)) {
				return null;
			}
		}
		SlbSizeDisplay lsd = (SlbSizeDisplay)sd;
		return lsd.getAuctionLendSize();
	}
	
	@Override
	protected ISizeDisplay.UpdateType getUpdateType(MarketSizeDisplay sd) {
		return sd.getAuctionLendUpdateType();
	}
	
	@Override
	public SelectorKind getSelectorType() {
		return SelectorCategory.AUCTION_SIZE;
	}

	@Override
	public Sentinel[] getFieldDescriptors() {
		return SlbTickerColumn.fieldDescriptors;
	}

	/**
	 * A valid size of 250 sorts as 250.0. Non-special rows, unavailable contracts and sizes that
	 * isValidSize rejects all give Double.MAX_VALUE.
	 */
	@Override
	protected double getNumericSortKey(TableRow pe) {
		Contract2 dv = pe.getContract();
		if(!Column.isDebugMode()) {
			if (!isSpecialRecord(pe)) {
				return Double.MAX_VALUE;
			}
		}
		if(!Column.isDebugMode()) {
			if (Contract2.isUnavailable(dv)) {
				return Double.MAX_VALUE;
			}
		}
		InstrumentState i = dv.getMarketData().getState(getKeepAlivePreference((Object) pe));
		int x = i.getAuctionLendSize();
		if(!Column.isDebugMode()) {
			if (!InstrumentState.isValidSize(x)) {
				return Double.MAX_VALUE;
			}
		}
		return x;
	}
	
	/**
	 * Created once, in the static initializer, and shared by all instances; it holds just the
	 * auction lend size unit.
	 */
	private static final List<MarketDataUnit> marketDataUnits;

	static {
		marketDataUnits = createUnitList(
				new MarketDataUnit[] {MarketDataUnit.AUCTION_LEND_SIZE});
	}

	@Override
	public List<MarketDataUnit> getColumns() {
		return marketDataUnits;
	}


}
