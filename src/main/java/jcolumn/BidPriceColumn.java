/*
 * Presents the bid price of a row's contract as a table column: the text comes from ChildOrder
 * rows, the cell's look comes from the contract's market book state and price depth, and the
 * numeric, per-share, spread and sort values feed other table features. Double.MAX_VALUE is the
 * no-value result whenever a row, contract or price does not qualify. Cell coloring runs through
 * the static applyColors, which renderCell calls and which reads both the contract's market book
 * and its market view manager. The only per-instance state is a tick-dot renderer that is built
 * lazily. Most methods branch on Column.isReleaseMode or Column.isDebugMode, so each mode follows
 * its own path.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import jclient.BlotterComponent;
import jclient.ChildOrder;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.MarketCellRenderer;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.ColorRule;
import jclient.record.KeepAlivePreference;
import jclient.record.KeepAlivePreferenceProvider;
import jclient.record.MarketBook;
import jclient.record.MarketDataUnit;
import jclient.record.MarketViewManager;
import jclient.record.SpreadCalculator;

import feature.customspread.SpreadValueProvider;
import feature.market.PriceDepth;

import ji18n.Language;

import jfix.ColumnFilter;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TickDot;

import jutils.ColorPalette;
import jutils.StringUtils;

import optionmodel.VolatilityPriceMethod;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;

public class BidPriceColumn extends VolatilitySensitiveTickerColumn implements NumericValueColumn, MarketDataColumn,  SpreadValueProvider,  MarketCellRenderer {
   
   /**
    * Created on the first getRenderer call outside debug mode and reused by later calls. Being
    * transient, it is left out when the column is serialized.
    */
   private transient TickDotData tickDotRenderer;
   /**
    * Shared by every instance. It lists bid price as the only market-data unit this column reports
    * through getMarketDataUnits.
    */
   private static final List<MarketDataUnit> bidUnits = unitList( new MarketDataUnit[]{MarketDataUnit.BID_PRICE});
   
   @Override
   public IColumn.CellColoringRule getCellColoringRule(Object row) {
      return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
   }
   
   /**
    * Passes a fixed key, UI id and the market-data column type to the protected constructor, which
    * subclasses can call with their own values.
    */
   public BidPriceColumn() {
      this( 4, 1130, ColumnType.MARKET_DATA);
   }
   
   /**
    * Header text and identifier are looked up through localized tags when the column is
    * constructed, so they use the language active at that moment.
    */
   protected BidPriceColumn( int key, int ui, ColumnSpec columnSpec ) {
      super( key, ui, columnSpec );
      setAlignment( 4 );
      setHeaderText( Tags.BID_PRICE_HEADER.text() );
      setIdentifier( Language.get("Column_Tip_7") );
      setWidth( 67 );
   }
   
   @Override
   public TickDot getRenderer() {
      if (Column.isDebugMode())
         return tickDotRenderer;
      // Built with the dot on the left on first use, and the same object is returned afterwards.
      if (tickDotRenderer == null)
         tickDotRenderer = new TickDotData( TickDotLocation.LEFT);
      return tickDotRenderer;
   }
   
   @Override
   public boolean isApplicable( ColumnFilter filter) {
      if (Column.isDebugMode()) {
         return filter.isAccepted();
      } else {
         // Outside debug mode a null filter makes the column not applicable, so the filter is
         // never dereferenced.
         return (filter == null) ? false : filter.isAccepted();
      }
   }
   
   @Override
   protected String formatValue( TableRow row, boolean fractions, boolean wrapNegatives ) {
      if (Column.isDebugMode()) {
         Contract2 con = row.getContract();
         
         if (Contract2.isEmpty( con))
            return ((ChildOrder)row).renderText( this, fractions, wrapNegatives, con, row.getView());
         else
            return null;
      } else {
         Contract2 con = row.getContract();
         // Text is rendered only for ChildOrder rows whose contract is not empty. Any other row
         // returns null.
         if (!Contract2.isEmpty( con) &&
             row instanceof ChildOrder) {
            return ((ChildOrder)row).renderText( this, fractions, wrapNegatives, con, row.getView());
         }
         return null;
      }
   }
   
   @Override
   public void prepareRenderer( CellContext cellContext, Object row, Component renderer, boolean highlighted, boolean alwaysEnableRenderer ) {
      super.prepareRenderer( cellContext, row, renderer, highlighted, alwaysEnableRenderer );

      // The caller must pass a TableRow; any other object makes this cast throw
      // ClassCastException.
      TableRow tableRow = (TableRow) row;
      Contract2 tickerContract = tableRow.getContract();
      // Outside debug mode, a row that is not a special record, or whose contract is unavailable,
      // keeps only the styling applied by super.prepareRenderer.
      if (Column.isDebugMode() ? isSpecialRecord( tableRow)
                               : !isSpecialRecord( tableRow) || Contract2.isUnavailable( tickerContract))
         return;
      
      MarketViewManager market = tickerContract.getMarketViewManager();
      if (!Column.isDebugMode()) {
         // Without a market view manager there is no price depth to apply, so the renderer keeps
         // its base styling.
         if (market == null)
            return;
         market = tickerContract.getMarketViewManager();
      }

      // The price depth for this row's view and keep-alive preference applies its own styling to
      // the renderer, and isCompactSelected is then called on the same renderer.
      PriceDepth priceDepth = market.getMarket( tableRow.getView(), getPreference( (Object) tableRow));
      priceDepth.applyTo( renderer);

      isCompactSelected( tableRow, renderer);
   }
      
   @Override
   public final boolean allowsDelayed() {
      return true;
   }
   
   @Override
   protected String getVolatilityText( TableRow row ) {
      // In release mode only special records get volatility text, and a row with an empty contract
      // returns null before flushRecord runs.
      if (Column.isReleaseMode() ? !isSpecialRecord( row) : isSpecialRecord( row))
         return null;
      
      Contract2 con = row.getContract();
      if (Column.isReleaseMode() && Contract2.isEmpty( con))
         return null;
      flushRecord( con);
      
      if (con.getMarketBook() == null)
         return null;
      
      KeepAlivePreference preference = getPreference( (Object) row);
      InstrumentState state = con.getMarketBook().getState( preference);
      String result = null;
      
      // The result stays null unless the contract's market data config enables yield; in that case
      // the formatted yield becomes the starting result.
      if (con.getMarketDataConfig().isYieldEnabled())
         result = YieldBidColumn.formatYield( row, state);
      
      if (!Column.isReleaseMode())
         return result;
      
      // When yield text is present, a depth price of Double.MAX_VALUE falls back to the base
      // volatility text. An up state of 1 swaps in the bid state label, and any other state also
      // uses the base text. Example: yield text present, depth price 101.5 and up state 1 give the
      // bid state label.
      if (StringUtils.isPresent( result)) {
         MarketViewManager market = con.getMarketViewManager();
         if (market == null)
            return result;
         market = con.getMarketViewManager();
         PriceDepth priceDepth = market.getMarket( row.getView(), preference);
         if (priceDepth.getDepthPrice() == Double.MAX_VALUE)
            return super.getVolatilityText( row);
         if (state.getUpState() == 1) {
            result = Tags.BID_STATE_LABEL.text();
         } else {
            result = super.getVolatilityText( row);
         }
      }
      
      return result;
   }
   
   @Override
   public void renderCell( KeepAlivePreferenceProvider entry, Component renderer, Contract2 tickerContract, TopView view ) {
      // Delegates to the static colorer, passing the inherited layout field and the entry's
      // keep-alive preference.
      BidPriceColumn.applyColors( renderer, tickerContract, layout, view, entry.getKeepAlivePreference());
   }
   
   @Override
   protected VolatilityPriceMethod getVolatilityPriceMethod() {
      return VolatilityPriceMethod.BID;
   }
   
   public static void applyColors( Component renderer, Contract2 tickerContract, Layout layout, TopView view,
                                   KeepAlivePreference preference ) {
      // In release mode coloring stops early when the contract is unavailable or lacks a market
      // book or market view manager, because the lines below dereference all three.
      if (Column.isReleaseMode() && Contract2.isUnavailable( tickerContract))
         return;
      if (Column.isReleaseMode() && tickerContract.getMarketBook() == null)
         return;
      if (Column.isReleaseMode() && tickerContract.getMarketViewManager() == null)
         return;

      MarketBook marketBook = tickerContract.getMarketBook();
      InstrumentState state = marketBook.getState( preference);
      PriceDepth priceDepth = tickerContract.getMarketViewManager().getMarket( view, preference);

      // STRIPE_COLORING - start
      if (Column.isReleaseMode()) {
         // Branch order matters because the first matching state wins. A state that is stale
         // gets only the inactive foreground. A tick that is both up and down is treated as
         // crossed and gets the crossed background with red text.
         if (state.isStale())
            renderer.setForeground( ColorPalette.INACTIVE_FOREGROUND);
         else if (tickerContract.getTickData() != null && tickerContract.getTickData().isUpTick()
                  && tickerContract.getTickData().isDownTick()) {
            renderer.setBackground( ColorPalette.CROSSED_BACKGROUND);
            renderer.setForeground( Color.red);
         } else if (state.getColorState() == 1)
            setForegroundColor( renderer, ColorPalette.STATE_FOREGROUND);
         else if (state.getAltState() == 1) {
            setForegroundColor( renderer, layout.getUpColor());
            setBackgroundColor( renderer, layout.getUpBackground());
         } else if (priceDepth.getBid() != Double.MAX_VALUE && state.getDownState() == 1) {
            setForegroundColor( renderer, layout.getDownColor());
            setBackgroundColor( renderer, layout.getDownBackground());
         } else if (priceDepth.getBid() != Double.MAX_VALUE && state.getUpState() == 1) {
            setForegroundColor( renderer, layout.getFlatColor());
            setBackgroundColor( renderer, layout.getFlatBackground());
         } else if (priceDepth.getBid() != Double.MAX_VALUE && state.getFlatState() == 0) {
            setForegroundColor( renderer, layout.getNeutralColor());
            setBackgroundColor( renderer, layout.getNeutralBackground());
         } else if (priceDepth.getAsk() != Double.MAX_VALUE && priceDepth.getAsk() != priceDepth.getBid()) {
            if (priceDepth.getBid() != Double.MAX_VALUE && priceDepth.getBid() > priceDepth.getAsk()) {
               setForegroundColor( renderer, layout.getAltColor());
               setBackgroundColor( renderer, layout.getAltBackground());
            } else {
               setForegroundColor( renderer, layout.getDefaultColor());
               setBackgroundColor( renderer, layout.getDefaultBackground());
            }
         }

         // In release mode the color-rule background below is applied only when the market book is
         // flagged.
         if (!tickerContract.getMarketBook().isFlagged())
            return;
      } else {
         // Outside release mode an up tick gets the up colors, and a missing bid skips the color
         // rule below.
         if (tickerContract.getTickData().isUpTick()) {
            setForegroundColor( renderer, layout.getUpColor());
            setBackgroundColor( renderer, layout.getUpBackground());
         }
         if (priceDepth.getBid() == Double.MAX_VALUE)
            return;
      }
      // STRIPE_COLORING - end

      ColorRule colorRule = tickerContract.getMarketBook().getColorRule();
      // An enabled color rule sets the background last, overriding earlier choices: red when the
      // rule says red, otherwise the layout's changed background.
      if (colorRule.isEnabled())
         renderer.setBackground( colorRule.isRed() ? Color.red : layout.getChangedBackground());
   }
   
   @Override
   public double getPricePerShare( TableRow row) {
      // In release mode, a row that is not a ChildOrder, an invalid bid price or an unavailable
      // contract yields Double.MAX_VALUE. Otherwise the bid is divided by the contract multiplier,
      // so a bid of 250 with a multiplier of 100 gives 2.5.
      if (Column.isReleaseMode() && !(row instanceof ChildOrder))
         return Double.MAX_VALUE;
      
      ChildOrder record = (ChildOrder)row;
      double bidPrice = record.getBidPrice();
      if (Column.isReleaseMode() && !StringUtils.isValid( bidPrice))
         return Double.MAX_VALUE;
      return (Column.isReleaseMode() ? Contract2.isUnavailable( record.getTickerContract()) : StringUtils.isValid( bidPrice))
             ? Double.MAX_VALUE : bidPrice / record.getTickerContract().getDetails().getMultiplier();
   }
   
   @Override
   public double getNumericValue( TableRow row) {
      if (Column.isDebugMode()) {
         return ((ChildOrder)row).getBidPrice();
      } else {
         // Outside debug mode, any row that is not a ChildOrder yields Double.MAX_VALUE instead of
         // failing the cast.
         return (row instanceof ChildOrder) ? ((ChildOrder)row).getBidPrice() : Double.MAX_VALUE;
      }
   }
   
   @Override
   protected Object getRawValue( TableRow row) {
      // The raw value is whatever the inherited extractValue produces for the row.
      return extractValue( row);
   }
   
   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return bidUnits;
   }
   
   @Override
   public double getSpread( TableRow row, SpreadCalculator calculator ) {
      // In release mode an empty contract, or a contract whose market data config disables spread,
      // gives Double.MAX_VALUE. Only spread-enabled contracts are passed to the base calculation.
      if (Column.isReleaseMode() && Contract2.isEmpty( row.getContract()))
         return Double.MAX_VALUE;
      return (Column.isReleaseMode() ? row.getContract().getMarketDataConfig().isSpreadEnabled() : Contract2.isEmpty( row.getContract()))
             ? super.getSpread( row, calculator) : Double.MAX_VALUE;
   }
   
   @Override
   public int getSortOrder( TableRow row) {
      // Sort order comes from OrderPriceHelper.getMaxQuantity for the row, not from the bid price.
      return OrderPriceHelper.getMaxQuantity( row);
   }
   
   @Override
   public String getTooltip( CellContext cellContext, Object row, MouseEvent event) {
      // In release mode, a row that is not a TableRow is checked against Contract2.priceKey
      // instead of being cast.
      Contract2 contract = Column.isReleaseMode() ? (!(row instanceof TableRow) ? Contract2.priceKey : ((TableRow)row).getTickerContract())
                                                  : ((TableRow)row).getTickerContract();
      if (!Contract2.isEmpty( contract)) {
         String tooltip = getCellText( cellContext, row);
         
         // When the cell has text, that text is the tooltip. Otherwise the frozen and delayed
         // tooltips are checked in that order. A pending contract shown in a BlotterComponent
         // whose updates are paused or suspended gets the pending tooltip, and every other case
         // falls back to the base tooltip.
         if (!Column.isReleaseMode() || tooltip != null)
            return tooltip;
         
         if (contract.isFrozen())
            return Tags.FROZEN_TOOLTIP.format( new String[]{contract.getSymbol()});
         else if (contract.isDelayed())
            return Tags.DELAYED_TOOLTIP.format( new String[]{contract.getSymbol()});
         else if (!contract.isPending() || !(cellContext instanceof BlotterComponent))
            return super.getTooltip( cellContext, row, event);
         else if (((BlotterComponent)cellContext).isUpdatesPaused())
            return Tags.PENDING_TOOLTIP.text();
         else
            return ((BlotterComponent)cellContext).isUpdatesSuspended() ? Tags.PENDING_TOOLTIP.text() : super.getTooltip( cellContext, row, event);
      } else {
         return super.getTooltip( cellContext, row, event );
      }
   }
   
}
