/*
 * A spinner column for the bid price, built like the ask column but on the bid side. extractValue
 * passes the tick snapshot's bid value and its BID_PRICE value to the inherited ratioOf, and
 * getMarketDataUnits requests only BID_PRICE. renderCell paints green text on the layout's default
 * background, or fixed colors when dynamic colors are prohibited. The header comes from the bid
 * header tag, and the bid tag is set before each identifier is built.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.FundamentalsNotification;
import jcolumn.Layout;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class BidSpinnerColumn extends PriceSpinnerColumn
		implements FundamentalsNotification, ColumnSelectable {
	/**
	 * A single-unit list, so this column asks only for the bid price.
	 */
	private static final List<MarketDataUnit> MARKET_DATA_UNITS = toUnitList(new MarketDataUnit[] { MarketDataUnit.BID_PRICE });
	private boolean m_prohibitDynamicColors = false;

	@Override
	public boolean isProhibitDynamicColors() {
		return this.m_prohibitDynamicColors;
	}

	@Override
	public void setProhibitDynamicColors(boolean paramBoolean) {
		this.m_prohibitDynamicColors = paramBoolean;
	}

	public BidSpinnerColumn() {
		super(501, 1131, ColumnType.GRAPHIC);
	}

	@Override
	public void initialize(ClientContext paramClientContext, Layout paramLayout, int paramInt) {
		// The fixed id 501, matching the constructor, replaces the caller's argument.
		super.initialize(paramClientContext, paramLayout, 501);
		Tags localTags = Tags.bidHeader;
		setHeaderText(localTags.getText());
	}

	@Override
	public void renderCell(TableRow paramTableRow, boolean paramBoolean, Component paramComponent) {
		// Colors change only while the string table is present.
		if (FromToGraphicsRenderer.getStringTable() != null) {
			if (this.m_prohibitDynamicColors)
				applyColors2(paramComponent);
			else {
				setForegroundColor(paramComponent, Color.green);
				setBackgroundColor(paramComponent, this.layout.getDefaultColor());
			}
		}
	}

	@Override
	public final Object extractValue(TableRow paramTableRow) {
		Contract2 localContract = paramTableRow.getInstrument();
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		InstrumentState localObject = getInstrumentState(paramTableRow);

		// With the string table, an invalid state gives null and otherwise hasQuotes alone decides
		// whether a value is computed; without it the isInvalid result is the deciding flag.
		boolean localObject2 = InstrumentState.isInvalid(localObject);
		if (arrayOfString != null) {
			if (localObject2) {
				return null;
			}
			localObject2 = localContract.getDetails().hasQuotes();
		}

		if (localObject2) {
			TickSnapshot localTickSnapshot = localObject.getTick(paramTableRow.getView());

			return ratioOf(localTickSnapshot.getBidValue(), localTickSnapshot.getValue(MarketDataUnit.BID_PRICE));
		}
		return null;
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return MARKET_DATA_UNITS;
	}

	@Override
	public String getIdentifier(CellContext paramCci) {
		// Setting the bid tag on each call, before the inherited method runs.
		setTag(Tags.bidTag);
		return super.getIdentifier(paramCci);
	}
}
