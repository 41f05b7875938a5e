/*
 * Shows the high and low prices of bond rows in one group cell, in one of two modes chosen by
 * hasQuote(). Without a quote, initialize creates a QuoteIndicator; rendering adds the two price
 * components directly and paints the indicator, whose range and scale updateIndicator derives from
 * the row's tick snapshot; tooltips and mouse moves are routed to the same indicator. With a
 * quote, the sub-columns are realigned at initialize, and rendering interleaves struts and
 * arranges everything through the sparse layout. The indicator is only created in the no-quote
 * mode and is only used from no-quote branches.
 */
package jcolumn.quotedetails;

import feature.formatter.NumberFormatter3;
import feature.indicator.quotedetail.IndicatorBase;
import feature.indicator.quotedetail.QuoteDetail;
import feature.indicator.quotedetail.QuoteIndicator;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Box;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketRecord;
import jclient.record.TickSnapshot;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.model.SparseColumnModel;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class HighLowBondGroupColumn extends PricesGroupColumn implements SparseColumnModel {
   /**
    * Same order as labelTags, so the high field pairs with the high label.
    */
   private static final Sentinel[] priceFields = new Sentinel[] { TorleRelType.HIGH, TorleRelType.LOW};
   private static final Tag[] labelTags = new Tag[] { Tags.HIGH_LABEL, Tags.LOW_LABEL};
   private static final int tagIndex = 3;
   
   @Override public int defaultWidth() { return 60; }
   @Override public Insets cellInsets() { return DEFAULT_INSETS; }
   @Override public Tag headerTag() { return Tags.HIGH_LOW_HEADER; }
   @Override protected boolean showsIndicator() { return true; }
   @Override protected int layoutOffset() { return 3; }
   @Override protected Tag[] labelTags() { return labelTags; }
   @Override public ISparseLayoutGroupColumn.SparseLayoutGroup getSparseLayoutGroup() { return ISparseLayoutGroupColumn.SparseLayoutGroup.HI_LO; }
   @Override protected Sentinel[] tickTypes() { return priceFields; }
   /**
    * Null whenever initialize found a quote; every use below sits in a no-quote branch.
    */
   private transient QuoteIndicator quoteIndicator;
   
   public HighLowBondGroupColumn() {
      super( 2059, 3, ColumnType.GROUP);
      setWidth( defaultWidth());
   }
   @Override public void initialize( ClientContext context, Layout layout, int index) {
      super.initialize( context, layout, index);
      
      // Sub-column ids 20 and 21; the quote branch below looks them up again by these ids.
      addSubColumns( 20, 21);
      
      if( !hasQuote()) {
         quoteIndicator = new QuoteIndicator();
         quoteIndicator.setHeight( 3);
         quoteIndicator.setStyle( INDICATOR_STYLE );
         quoteIndicator.setOffset( 0);
      } else {
         subColumns().byId( 20).setAlignment( 4);
         subColumns().byId( 21).setAlignment( 4);
      }
   }

   @Override protected BaseLabelColumn createBaseLabel() {
      return new QuoteService( this, BaseLabelColumn.DEFAULT_TEXT, TickDotLocation.NONE);
   }
   @Override
   public boolean isApplicable( OrderRow orow) {
      return orow != null && Contract2.isBond( orow.getContract());
   }
   @Override public void renderValue( final CellContext cellContext, final Object row, final Component component, final boolean isSelected, final boolean cellHasFocus) {
      // Components 0 and 1 are taken directly, so at least two sub-column components must come
      // back.
      java.util.List all = buildComponents( cellContext, row, subColumns(), component,  isSelected, cellHasFocus);
      
      NumberFormatter3.formatLabel((Component) all.get( 0 ));
      NumberFormatter3.formatLabel((Component) all.get( 1 ));
      
      final SparseCellRenderer sparseCellRenderer = (SparseCellRenderer)component;
      
      if( !hasQuote()) {
         sparseCellRenderer.addComponent( (Component) all.get( 0) );
         sparseCellRenderer.addComponent( (Component) all.get( 1) );
         // The 5 and 9 here match the arguments passed in getToolTipText and mouseMoved, so
         // painting and hit-testing agree; change them together.
         renderIndicator( cellContext, row, component, quoteIndicator, 5, 9);
      } else {
         // Example with [h,l]: i=0 inserts at 1 giving [h,s,l]; i=1 sees size 3 > 2 and inserts at
         // 3 giving [h,s,l,s]; i=2 sees size 4, not greater than 4, and stops.
         for( int i = 0; i <= subColumns().size(); i++) {
            if( all.size() > 2*i) all.add( 2*i + 1, Box.createHorizontalStrut(0));
         }
         sparseLayout().arrange( all, labelComponents());
         sparseCellRenderer.addComponent( sparseLayout() );
         finishRendering( cellContext, sparseCellRenderer, this);
      }
   }

   @Override
   protected boolean updateIndicator( final IndicatorBase indicator,
                        final Dimension  preferredSize,
                        final Contract2  contract,
                        final TopView    topView,
                        final KeepAlivePreference keepAlivePreference) 
   {
      boolean rc = true;
      // Returns false in quote mode, or when low or high is invalid, when they differ by no more
      // than min tick times the tolerance, or when last or close is missing.
      if( !hasQuote()) {
         InstrumentState sub = contract.getStates().forPreference( keepAlivePreference);
         TickSnapshot m = sub.snapshot( topView);
         if( StringUtils.isValid( m.low() ) 
          && StringUtils.isValid( m.high() )
          && !StringUtils.isEqual(
                m.low(),
                m.high(),
                contract.getPriceRules().getMinTick() * Quantity.TOLERANCE.doubleValue()
             )
          && m.hasLast() && m.hasClose())
         {
            final QuoteIndicator qi = (QuoteIndicator) indicator;
            Color qiColor = null;
            QuoteDetail qiRange;
            // Example: close 100, last 102 gives a rising range 100..102; a falling move reverses
            // the ends; an unchanged price gets a white range one min tick wide so it still has
            // width.
            if( m.last() > m.close()) {
               qiColor = ColorPalette.RISING;
               qiRange = new QuoteDetail( m.close(), m.last());
            } else if (m.last() <  m.close()) {
               qiColor = ColorPalette.FALLING;
               qiRange = new QuoteDetail( m.last(), m.close());
            } else {
               qiColor = Color.WHITE;
               qiRange = new QuoteDetail( m.last(), m.close() + contract.getPriceRules().getMinTick());
            }
            final QuoteDetail qp;
            // The scale covers both the last/close range and the day's low and high. Example:
            // range 100..102 with low 99 and high 103 gives 99..103.
            qp = new QuoteDetail( Math.min( qiRange.getStart(), m.low()), Math.max( m.high(), qiRange.getEnd()));
            qi.setRangeColor( qiColor);
            qi.setRange( qiRange);
            qi.setScale( qp);
            if( preferredSize != null) {
               final double p = computeDisplayValue( m, sub.getMarketRecord() );
               final double w = Math.abs( qp.getEnd() - qp.getStart());
               // Example: height 20, width 4 and display value 8 give 20*4/8 = 10; the cast
               // truncates any fraction.
               if( StringUtils.isValid( p) && p > w)
                  preferredSize.height = (int) (preferredSize.height * w / p);
            }
         } else {
            rc = false;
         }
      } else {
         rc = false;
      }
      
      return rc;
   }
   // Double.MAX_VALUE unless both values are valid and non-zero
   private double computeDisplayValue( final TickSnapshot view, final MarketRecord b) {
      double ask = b.getAmount();
      double bid = view.hasFactor() 
              ? view.factor()
              : Double.MAX_VALUE;
      double rc = Double.MAX_VALUE;
      if( InstrumentState.isValidPrice( ask )
            && InstrumentState.isValidPrice( bid )
            && !StringUtils.isZero( bid )
            && !StringUtils.isZero( ask )) {
         rc = ask * bid;
      }
      return rc;
   }
// TOOLTIP
   @Override public String getToolTipText( CellContext cellContext, Object row, MouseEvent event) {
      // Quote mode always lists the tooltip items; otherwise the indicator tooltip wins when the
      // pointer is over the indicator. An empty result gives null.
      final StringBuilder sb = new StringBuilder();
      if( hasQuote()) {
         appendTooltip( sb, tooltipItems( cellContext));
      } else {
         if( isOverIndicator( cellContext, row, event, quoteIndicator, 5, 9, false))
         {
            sb.append( StringUtils.toDisplayString(
              indicatorTooltip( cellContext, row, event, quoteIndicator, Tags.HIGH_LOW_TOOLTIP)));
         } else {
            appendTooltip( sb, tooltipItems( cellContext));
         }
      }
     return sb.length() > 0 ? sb.toString() : null;
   }
   @Override public void mouseMoved( CellContext cellContext, Object row, MouseEvent event) {
      // Only the no-quote mode forwards moves, because only then does an indicator exist.
      if( !hasQuote()) {
         indicatorMouseMoved( cellContext, row, event, quoteIndicator, 5, 9);
      }
   }
}
