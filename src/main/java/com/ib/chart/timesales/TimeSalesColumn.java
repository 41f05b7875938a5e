/*
 * Presents one quote source as a row of the time and sales table. Each accessor reads either from
 * a live contract's quote, depth and reference records, or, when the row is built from a custom
 * spread, from numbered spread fields. Every live read looks up the quote or depth record with the
 * AS_IS keep-alive preference. onQuoteUpdated keeps the last two distinct prices. isPriceChanged
 * and isQuoteUnchanged round those prices through the contract's market rules before comparing
 * them. Painting is delegated to three layout columns resolved once per class, and tick colours
 * come from the same layout.
 */
package com.ib.chart.timesales;

import feature.customspread.CustomSpread;
import feature.customspread.SpreadField;
import feature.customspread.SpreadFormatter;
import feature.market.ISizeDisplay;
import feature.market.PriceDepth;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.KeepAlivePreferenceProvider;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.OrderPriceHelper;
import jcolumn.UnderlyingColumn2;

import talnozo.MarketRules;

import jtable.basic.IColumn;

import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * The public constructors set at most one of dataSource and customSpread, and nearly every method
 * tests dataSource for null to choose between the live path and the spread path.
 */
public class TimeSalesColumn extends Row implements KeepAlivePreferenceProvider {

	private static final Layout layout = LayoutKeys.TIME_SALES.getLayout();
	private static final UnderlyingColumn2 bidColumn;
	private static final UnderlyingColumn2 middleColumn;
	private static final UnderlyingColumn2 askColumn;

	static {
		// Layout columns 7, 4 and 5 back bid, middle and ask painting. A column that is not an
		// UnderlyingColumn2 leaves its field null, and the matching paint method then does
		// nothing. The same numbers serve as spread fields for bid, last and ask below.
		Column col = layout.getColumns().getColumn( 7 );
		bidColumn = col instanceof UnderlyingColumn2 ? (UnderlyingColumn2) col : null;

		col = layout.getColumns().getColumn( 4 );
		middleColumn = col instanceof UnderlyingColumn2 ? (UnderlyingColumn2) col : null;

		col = layout.getColumns().getColumn( 5 );
		askColumn = col instanceof UnderlyingColumn2 ? (UnderlyingColumn2) col : null;
	}

	private final Contract2 dataSource;
	private final CustomSpread customSpread;
	private final MarketRules marketRules;
	/**
	 * Double.MAX_VALUE means no price has been seen yet. isPriceChanged gives false while either
	 * of these still holds it.
	 */
	private double previousPrice = Double.MAX_VALUE;
	private double currentPrice = Double.MAX_VALUE;

	@Override
	public boolean isQuoteRow() {
		return true;
	}

	@Override
	public Contract2 getContract() {
		return dataSource;
	}

	@Override
	public KeepAlivePreference getKeepAlivePreference() {
		// AS_IS is the preference passed to every record and depth lookup in this class.
		return KeepAlivePreference.AS_IS;
	}

	public CustomSpread getCustomSpread() {
		return customSpread;
	}

	public Color getBackgroundColor() {
		return Color.WHITE;
	}

	public boolean hasCustomSpread() {
		return customSpread != null;
	}

	public TimeSalesColumn(CustomSpread customSpread) {
		this( null, customSpread );
	}

	public TimeSalesColumn(Contract2 dataSource) {
		this( dataSource, null );
	}

	private TimeSalesColumn(Contract2 dataSource, CustomSpread customSpread) {
		super( dataSource, Long.MAX_VALUE, Long.MAX_VALUE );
		this.dataSource = dataSource;
		this.customSpread = customSpread;
		// A spread row leaves marketRules null, and every use of the field sits behind a
		// dataSource null check.
		marketRules = this.dataSource == null ? null : this.dataSource.getMarketRules();
    }

	public String getStatusText() {
		// Algo status takes precedence over activity and is checked before the null test. A spread
		// row without algo reports inactive.
		return OrderPriceHelper.isAlgoEnabled( dataSource )
				? Tags.ALGO_STATUS.getText()
				: ( dataSource == null 
						? Tags.INACTIVE_STATUS.getText()
						: ( dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).isActive()
								? Tags.ACTIVE_STATUS.getText()
								: Tags.INACTIVE_STATUS.getText() ) );
	}

	public void applyBackground(Component c) {
		if( dataSource == null )
			return;

		// The background is only ever set when the record is highlighted; otherwise the component
		// keeps whatever background it already had.
		if( dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).isHighlighted() )
			c.setBackground( ColorPalette.HIGHLIGHT );
	}

	public void onQuoteUpdated() {
		if( dataSource == null )
			return;
		double newPrice = dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).getPrice();
		// Repeated equal prices are skipped so previousPrice holds the last distinct price.
		// Updates 10, 10, 10.5 leave previous 10 and current 10.5.
		if( StringUtils.areEqual( newPrice, currentPrice ) )
			return;
		previousPrice = currentPrice;
		currentPrice = newPrice;
	}

	@Override
	public boolean isColumnActive(IColumn column) {
		return dataSource == null ? false : dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).isActive();
	}

	@Override
	public double getBidPrice() {
		// A spread row reads spread field 7 for the bid, 4 for the last price and 5 for the ask.
		return dataSource == null ? customSpread.getValue( new SpreadField( 7 ) ).doubleValue() : dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).getPrices().getBid();
	}

	@Override
	public double getLastPrice() {
		return dataSource == null ? customSpread.getValue( new SpreadField( 4 ) ).doubleValue() : dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).getPrices().getLast();
	}

	@Override
	public boolean isBidFlagged() {
		// Only a flag value of exactly 1 counts as flagged.
		return dataSource == null ? false : ( dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).getBidFlag() == 1 );
	}

	@Override
	public double getAskPrice() {
		return dataSource == null ? customSpread.getValue( new SpreadField( 5 ) ).doubleValue() : dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).getPrices().getAsk();
	}

	@Override
	public boolean isAskFlagged() {
		return dataSource == null ? false : ( dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).getAskFlag() == 1 );
	}

	@Override
	public Quantity getSize() {
		if( dataSource == null )
			return Quantity.NONE;
		Quantity result = dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).getPrices().getSize();
		// An invalid size becomes Quantity.NONE instead of being scaled. A valid size is
		// multiplied by the contract's size multiplier, so a size of 3 with multiplier 100 gives
		// 300.
		return Quantity.isValid( result ) ? result.multiply( dataSource.getSizeMultiplier() ) : Quantity.NONE;
	}

	@Override
	public double getAlternateBidPrice() {
		// Contracts without alternate price support report Double.MAX_VALUE, the no-price marker.
		// Spread rows fall back to the ordinary bid field 7.
		return ( dataSource == null 
				? customSpread.getValue( new SpreadField( 7 ) ).doubleValue() 
				: ( !dataSource.getContractDetails().supportsAlternatePrice() ? Double.MAX_VALUE
						: ( dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).getAlternateBidPrice() ) ) );
	}

	@Override
	public double getReferencePrice() {
		// Spread rows give 0 and algo-enabled contracts give Double.MAX_VALUE, so only a plain
		// contract exposes its reference record price.
		return dataSource == null ? 0 : ( OrderPriceHelper.isAlgoEnabled( dataSource ) ? Double.MAX_VALUE : dataSource.getReferenceRecord().getPrice() );
	}

	public String getBidSizeText() {
		// Algo-enabled contracts take the size text from the regular-or-snapshot depth and append
		// the algo suffix. Other contracts let the quote record format it with this contract's
		// market rules, and spread rows format the value of field 7.
		return dataSource == null 
				? SpreadFormatter.format( customSpread.getValue( new SpreadField( 7 ) ).doubleValue() ) 
				: ( OrderPriceHelper.isAlgoEnabled( dataSource ) 
						? StringUtils.concat( new String[] { dataSource.getDepthData().getDepth( TopView.REGULAR_OR_SNAPSHOT, getKeepAlivePreference() ).getBidSizeText(), Tags.ALGO_SUFFIX.getText() } ) 
						: dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).formatBidSize( marketRules ) );
	}

	public String getAskSizeText() {
		// Same three-way choice as getBidSizeText, using ask field 5 and the ask size.
		return dataSource == null 
				? SpreadFormatter.format( customSpread.getValue( new SpreadField( 5 ) ).doubleValue() ) 
				: ( OrderPriceHelper.isAlgoEnabled( dataSource ) 
						? StringUtils.concat( new String[] { dataSource.getDepthData().getDepth( TopView.REGULAR_OR_SNAPSHOT, getKeepAlivePreference() ).getAskSizeText(), Tags.ALGO_SUFFIX.getText() } ) 
						: dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).formatAskSize( marketRules ) );
	}

	public String getLastSizeText() {
		// Same three-way choice as getBidSizeText, using field 4 and the last size.
		return dataSource == null 
				? SpreadFormatter.format( customSpread.getValue( new SpreadField( 4 ) ).doubleValue() ) 
				: ( OrderPriceHelper.isAlgoEnabled( dataSource ) 
						? StringUtils.concat( new String[] { dataSource.getDepthData().getDepth( TopView.REGULAR_OR_SNAPSHOT, getKeepAlivePreference() ).getLastSizeText(), Tags.ALGO_SUFFIX.getText() } ) 
						: dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).formatLastSize( marketRules ) );
	}

	public String getBidText() {
		// Returns null for spread rows. Algo contracts read the regular-or-snapshot size display
		// and add the algo suffix; others use the default size display.
		return dataSource == null ? null : ( OrderPriceHelper.isAlgoEnabled( dataSource ) ? StringUtils.concat( new String[] { dataSource.getDepthData().getSizeDisplay( TopView.REGULAR_OR_SNAPSHOT, getKeepAlivePreference() ).getBidText(), Tags.ALGO_SUFFIX.getText() } ) : dataSource.getDepthData().getDefaultSizeDisplay().getBidText() );
	}

	public String getAskText() {
		return dataSource == null ? null : ( OrderPriceHelper.isAlgoEnabled( dataSource ) ? StringUtils.concat( new String[] { dataSource.getDepthData().getSizeDisplay( TopView.REGULAR_OR_SNAPSHOT, getKeepAlivePreference() ).getAskText(), Tags.ALGO_SUFFIX.getText() } ) : dataSource.getDepthData().getDefaultSizeDisplay().getAskText() );
	}

	public String getLastText() {
		return dataSource == null ? null : ( OrderPriceHelper.isAlgoEnabled( dataSource ) ? StringUtils.concat( new String[] { dataSource.getDepthData().getSizeDisplay( TopView.REGULAR_OR_SNAPSHOT, getKeepAlivePreference() ).getLastText(), Tags.ALGO_SUFFIX.getText() } ) : dataSource.getDepthData().getDefaultSizeDisplay().getLastText() );
	}

	/**
	 * The parameter shadows the field, so the caller chooses the rules for a live contract. Spread
	 * rows read field 507 and ignore the parameter.
	 */
	public String formatPrice(MarketRules marketRules) {
		return dataSource == null 
				? SpreadFormatter.format( customSpread.getValue( new SpreadField( 507 ) ).doubleValue() ) 
				: ( dataSource.getQuoteData().getRecord( getKeepAlivePreference() ).formatPrice( marketRules ) );
	}

	public void paintBidColumn(Component c) {
		// Painting always passes the REGULAR view, not the regular-or-snapshot view used by the
		// algo text getters.
		if( bidColumn != null && dataSource != null )
			bidColumn.paint(this, c, dataSource, TopView.REGULAR );
	}

	public void paintMiddleColumn(Component c) {
		if( middleColumn != null && dataSource != null )
			middleColumn.paint(this, c, dataSource, TopView.REGULAR);
	}

	public void paintAskColumn(Component c) {
		if( askColumn != null && dataSource != null )
			askColumn.paint( this, c, dataSource, TopView.REGULAR );
	}

	public void paintBidTick(Component c) {
		if( dataSource == null )
			return;
		// Tick colouring reads the REGULAR size display, and the update type alone picks the
		// colours.
		applyTickColors( c, dataSource.getDepthData().getSizeDisplay( TopView.REGULAR, getKeepAlivePreference() ).getBidUpdateType() );
	}

	public void paintAskTick(Component c) {
		if( dataSource == null )
			return;
		applyTickColors( c, dataSource.getDepthData().getSizeDisplay( TopView.REGULAR, getKeepAlivePreference() ).getAskUpdateType() );
	}

	private void applyTickColors(Component c, ISizeDisplay.UpdateType tick) {
		// Any update type other than an up or down tick leaves the component's colours untouched.
		if( tick == ISizeDisplay.UpdateType.UP_TICK ) {
			Column.setCellBackground( c, layout.getUpTickBackground() );
			Column.setCellForeground( c, layout.getUpTickForeground() );
		}else if( tick == ISizeDisplay.UpdateType.DOWN_TICK ) {
			Column.setCellBackground( c, layout.getDownTickBackground() );
			Column.setCellForeground( c, layout.getDownTickForeground() );
		}
	}

	public boolean isBidAboveAsk() {
		// A spread row answers true here.
		if( dataSource == null )
			return true;
		PriceDepth depth = dataSource.getDepthData().getDepth( TopView.REGULAR, getKeepAlivePreference() );
		double bid = depth.getBid();
		double ask = depth.getAsk();
		// True only when both sides are real prices and the ask is strictly above the bid. Bid
		// 10.0 with ask 10.5 gives true; equal prices or a MAX_VALUE side give false.
		return bid != Double.MAX_VALUE && bid != ask && ask != Double.MAX_VALUE && ask > bid;
	}

	public boolean isAskAboveBid() {
		if( dataSource == null )
			return false;
		PriceDepth depth = dataSource.getDepthData().getDepth( TopView.REGULAR, getKeepAlivePreference() );
		// Same test as isBidAboveAsk, but applied to the depth's alternate bid and ask.
		double bid = depth.getAltBid();
		double ask = depth.getAltAsk();
		return bid != Double.MAX_VALUE && bid != ask && ask != Double.MAX_VALUE && ask > bid;
	}

	public boolean isPriceChanged() {
		if( dataSource == null )
			return false;

		// Rounding works on locals, so the stored fields keep their raw values for the next
		// update.
		double previousPrice = this.previousPrice;
		double currentPrice = this.currentPrice;

		// round both prices through the market rules before comparing them
		if( StringUtils.isValidNumber( previousPrice ) ) {
			String value = marketRules.formatPrice( this.previousPrice, dataSource );
			previousPrice = marketRules.parsePrice( value );
		}
		if( StringUtils.isValidNumber( currentPrice ) ) {
			String value = marketRules.formatPrice( this.currentPrice, dataSource );
			currentPrice = marketRules.parsePrice( value );
		}
		// True only for a rise that survives rounding. If the rules format to two decimals, 10.004
		// then 10.006 become 10.00 and 10.01 and count as a rise, while 10.001 then 10.004 both
		// become 10.00 and do not.
		return previousPrice != Double.MAX_VALUE && previousPrice != currentPrice && currentPrice != Double.MAX_VALUE && currentPrice > previousPrice;
	}

	public boolean isQuoteUnchanged() {
		if( dataSource == null )
			return false;

		double previousPrice = this.previousPrice;
		double currentPrice = this.currentPrice;

		if( StringUtils.isValidNumber( previousPrice ) ) {
			String value = marketRules.formatPrice( this.previousPrice, dataSource );
			previousPrice = marketRules.parsePrice( value );
		}
		if( StringUtils.isValidNumber( currentPrice ) ) {
			String value = marketRules.formatPrice( this.currentPrice, dataSource );
			currentPrice = marketRules.parsePrice( value );
		}

		// Compares the rounded values, so prices that differ only below the rules' precision count
		// as unchanged.
		return StringUtils.areEqual( previousPrice, currentPrice );
	}

	public boolean isBidDown() {
		if( dataSource == null )
			return false;
		PriceDepth depth = dataSource.getDepthData().getDepth( TopView.REGULAR, getKeepAlivePreference() );
		double bid = depth.getCurrentBid();
		double prevbid = depth.getPreviousBid();
		// True when both bids are real prices and the current bid is below the previous one, as
		// with a previous bid of 10.5 and a current bid of 10.25.
		return bid != Double.MAX_VALUE && bid != prevbid && prevbid != Double.MAX_VALUE && prevbid > bid;
	}

	public boolean isAskDown() {
		if( dataSource == null )
			return false;
		PriceDepth depth = dataSource.getDepthData().getDepth( TopView.REGULAR, getKeepAlivePreference() );
		double ask = depth.getCurrentAsk();
		double prevask = depth.getPreviousAsk();
		// Same rule as isBidDown, applied to the current and previous ask.
		return ask != Double.MAX_VALUE && ask != prevask && prevask != Double.MAX_VALUE && prevask > ask;
	}

	/** True when the bid ticked, up or down; the tick dot marks that side. */
	public boolean isBidMarked() {
		return isBidUpTick() || isBidDown();
	}

	/** True when the ask ticked, up or down; the tick dot marks that side. */
	public boolean isAskMarked() {
		return isAskUpTick() || isAskDown();
	}

	public boolean isBidUpTick() {
		if( dataSource == null )
			return false;
		// Reads the REGULAR size display, the same source paintBidTick colours from.
		return isUpTick( dataSource.getDepthData().getSizeDisplay( TopView.REGULAR, getKeepAlivePreference() ).getBidUpdateType() );
	}

	public boolean isAskUpTick() {
		if( dataSource == null )
			return false;
		return isUpTick( dataSource.getDepthData().getSizeDisplay( TopView.REGULAR, getKeepAlivePreference() ).getAskUpdateType() );
	}

	private static boolean isUpTick(ISizeDisplay.UpdateType tick) {
		return tick == ISizeDisplay.UpdateType.UP_TICK;
	}

	public Font scaleFont(Font f) {
		// Scaling is delegated to ComponentUtils with no row-specific adjustment.
		return ComponentUtils.scaleFont( f );
	}
}
