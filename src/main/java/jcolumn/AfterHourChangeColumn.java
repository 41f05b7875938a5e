/*
 * Shows the after-hours change for a row's contract from close-price helpers and requests the
 * market data and tick types needed for it. Its rendering colors active contracts by comparing the
 * after-hours price with the last price.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.closeprice.ClosePriceUtil;
import jclient.record.MarketDataUnit;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class AfterHourChangeColumn extends CloseColumn
	implements SortableColumnMarker {

	/**
	 * Built once in the static block and shared by all instances; getMarketDataUnits returns this
	 * list.
	 */
	static private final List<MarketDataUnit> afterHourUnits;
	static private final Sentinel[] afterHourTickTypes;
	static {
		afterHourUnits = unitsOf(MarketDataUnit.AFTER_HOUR_CHANGE,
			MarketDataUnit.LAST_PRICE, MarketDataUnit.TODAYS_PRICE);
		afterHourTickTypes = new Sentinel[] {TorleRelType.AFTER_HOURS};
	}
	
	public AfterHourChangeColumn() {
		// The no-argument form uses this column's fixed id.
		this(579);
	}

	public AfterHourChangeColumn(int id) {
		super(id);
	}

	@Override
	public void initialize(ClientContext context, Layout parent,
		int layoutId) {
		// The fixed id is passed up, whatever layoutId is given.
		super.initialize(context, parent, 579);
		setHeaderText(Tags.AFTER_HOUR_CHANGE.getText());
	}

	@Override
	public Object getValue(OrderRow row) {
		// The displayed value and the numeric value used by CloseColumn come from separate helpers
		// on the same contract.
		return ClosePriceUtil.getAfterHourChangeValue(row.getContract());
	}

	@Override
	public double getClosePrice(OrderRow row) {
		return ClosePriceUtil.getAfterHourChange(row.getContract());
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return afterHourUnits;
	}

	/**
	 * Colors the cell by comparing the after-hour price with the last price.
	 */
	@Override
	public void renderCell(OrderRow or, boolean isSelected, 
		Component component) {
		super.renderCell(or, isSelected, component);
		Contract2 c = or.getContract();
		if (!Contract2.isEmpty(c)) {
			// Empty or inactive contracts keep the base colors; active ones always get a white
			// foreground.
			if( c.isActive() ) {
				component.setForeground( Color.white );
				InstrumentState instrumentState = c.getMarketData().getState( getPreference((Object) or) );
				double currAfterHourPrice = instrumentState.getAfterHourPrice();
				double lastPrice = instrumentState.getQuote( or.getTopView() ).getLastPrice();
				// Example: last 10.50 and after-hours 10.25 gives down colors; last 10.00 gives up
				// colors; equal prices or an invalid last price leave the colors unchanged.
				if( jutils.StringUtils.isValid( lastPrice ) && currAfterHourPrice != lastPrice ) {
					if( lastPrice > currAfterHourPrice ) {
						jutils.ColorPalette.applyDownColors(component);
					} else {
						jutils.ColorPalette.applyUpColors(component);
					}
				}
			}
		}
	}

	@Override
	public Sentinel[] getTickTypes() {
		return afterHourTickTypes;
	}

	@Override
	public String getHeaderTooltip(CellContext ctx) {
		setIdentifierTag(Tags.AFTER_HOUR_CHANGE_TIP);
		return super.getHeaderTooltip(ctx);
	}
}
