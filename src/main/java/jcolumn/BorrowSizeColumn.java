/*
 * Column for securities-lending borrow size. In release mode it shows a child order's borrow size
 * and leaves other rows blank. It subscribes only to bid-size market data, and its selector
 * category is borrow size. Rows that are not child orders sort with Double.MAX_VALUE.
 */
package jcolumn;

import feature.market.ISizeDisplay;
import feature.market.ISizeDisplay.UpdateType;
import feature.market.SizeDisplayData;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.util.List;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.TableRow;
import jclient.record.MarketDataUnit;

import trader.common.tag.Tags;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

public class BorrowSizeColumn extends BaseSizeColumn
{
   /**
    * Built once and shared, so every instance returns the same one-unit list from
    * getMarketDataUnits.
    */
   private static final List<MarketDataUnit> bidSizeUnits = toUnitList( new MarketDataUnit[] { MarketDataUnit.BID_SIZE});
   
   @Override
   public IColumn.CellColoringRule getCellColoringRule(Object data) {
     return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
   }      

   public BorrowSizeColumn() {     
      super( 421, 1113, ColumnType.SLB);      
      setAlignment( 4);
      setWidth( 40);
   }
   
   @Override
   public void initialize( ClientContext context, Layout layout, int id) {
      // The id argument is ignored, and the column always uses 421, the same id the constructor
      // passes.
      super.initialize( context, layout, 421);
      setHeaderText(Tags.BORROW_SIZE_HEADER.getText());
      setIdentifier( Tags.BORROW_SIZE_TIP.getText());
   }
   
   @Override
   public Object extractValue( TableRow data)
   {
      // Outside release mode the value is the row itself rather than a size.
      return isReleaseMode() 
         ? ( data instanceof ChildOrder ? (( ChildOrder) data).getBorrowSize() : null)
         : data;
   }

   
   /**
    * @see jcolumn.BaseSizeColumn#getUpdateType(feature.market.SizeDisplayData)
    */
   
   @Override
   protected ISizeDisplay.UpdateType getUpdateType( SizeDisplayData display)
   {
      // The update type is taken unchanged from the display data; this column adds no rule of its
      // own.
      return display.getUpdateType();
   }
   
   /**
    * @see jcolumn.BaseSizeColumn#getSelectorType()
    */
   
   @Override
   public SelectorKind getSelectorType() {
      return SelectorCategory.BORROW_SIZE;
   }
   
   @Override
   protected double getNumericSortKey( TableRow r)
   {
      return isDebugMode() || r instanceof ChildOrder ? (( ChildOrder) r).getBorrowSizeValue() : Double.MAX_VALUE;
   }

   /**
    * @see jcolumn.BaseSizeColumn#getMarketDataUnits()
    */
   
   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return bidSizeUnits;
   }
}
