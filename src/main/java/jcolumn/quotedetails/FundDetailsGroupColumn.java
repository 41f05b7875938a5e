/*
 * Renders a fund-details group cell for non-fund ETF rows that have a tearsheet, and makes an icon
 * on its first label a hover target for tearsheet actions. Rendering arranges the sub-column
 * components with label tags or spacers through the sparse layout, then installs a label UI whose
 * layout step records the label's rectangle in table coordinates into m_rect. Tooltip requests and
 * mouse moves hit-test against that rectangle, so they only find the icon area once a render with
 * a laid-out icon has run. Without a cached rectangle, hit-testing falls back to the whole cell.
 */
package jcolumn.quotedetails;

import feature.company.ratios.RatioHelper;
import feature.group.GroupFrame;
import feature.rss.newswire.SourceCapability;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.HyperLinkTooltip;
import jcolumn.Layout;

import jtable.basic.CellContext;

import veldaren.WindowConfigurer;
import veldaren.table.sparse.FloatingLabelUI;
import veldaren.table.sparse.SparseCellRenderer;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsContainer;

public class FundDetailsGroupColumn extends SwitchablePricesGroupColumn {
   
   private static final int tagIndex = 3;
   
   
   private static final Tag[] sourceTags = new Tag[] { Tags.FUND_LABEL, Tags.DETAILS_LABEL };
   
   /**
    * Built once and static, so every instance and every rendered cell reuses the same two label
    * components.
    */
   private static final Component[] tagComponents = BaseLabelColumn.createLabels(sourceTags);
   /**
    * Zero-width struts shared by all cells; they separate components in the quote layout without
    * adding width.
    */
   private static final Component[] strutSpacers = new Component[] { Box.createHorizontalStrut( 0), Box.createHorizontalStrut( 0) };

   
   private static final Icon tearsheetIcon = Icons.TEARSHEET.getIcon();
   /**
    * Key of a client property that applyTearsheetIcon sets to TRUE when the label shows an icon
    * and to FALSE when it does not.
    */
   public static final String TEARSHEET_ICON_PROPERTY = "TEARSHEET_ICON_KEY";
  
   private transient QuoteColumnPanel sparseCell;
   /**
    * Label bounds in table coordinates, written only through setCachedRect by the label UI
    * installed in renderValue and read by isInCachedRect; stays null until a layout places a
    * non-empty icon.
    */
   private Rectangle m_rect;
   @Override public int defaultWidth() { return 60; }
   @Override public Tag headerTag() { return Tags.FUND_DETAILS_HEADER; }
   @Override protected Tag[] labelTags() { return sourceTags; }
   @Override protected int layoutOffset() { return 0; }
   @Override
      public boolean isInteractive() {
         return true;
      }
   @Override
      public int getIndex() {
         return -1;
      }

   public FundDetailsGroupColumn() {
      super( 2076, 6, ColumnType.GROUP);
      setWidth( defaultWidth());
   }
   @Override public void initialize( ClientContext context, Layout layout, int index) {
      super.initialize( context, layout, index);
      
      addSubColumns( 418);
      
      sparseCell = new QuoteColumnPanel();
      // Three pixels of left inset, no other padding.
      sparseCell.setBorder( new EmptyBorder( 0, 3, 0, 0));
   }
   
  @Override protected BaseLabelColumn createBaseLabel() {
     return new BaseLabelColumn( " ", TickDotLocation.NONE);
      }
   
   @Override public void renderValue( CellContext cellContext, Object row, Component component, boolean isSelected, boolean hasFocus ) {
      boolean hasQuote = hasQuote();

      applyLabelTag( component, Tags.DETAILS_LABEL, !hasQuote ? 4 : 2, 3);
      // A switchable contract gets the default icon; any other contract gets null, which clears an
      // icon left from an earlier row.
      applyIcon( component, isSwitchable( ((OrderRow)row).getContract()) ? DEFAULT_ICON : null);
      java.util.List all = buildComponents( cellContext, row, subColumns(), component, isSelected, hasFocus);
      SparseCellRenderer sparseCellRenderer = (SparseCellRenderer)component;
      JLabel tagAndPriceLabel;
      
      if( hasQuote) {
         // Example: [a,b,c] becomes [a,s0,b,c] and then, being longer than two, [a,s0,b,c,s1]; a
         // single [a] becomes [a,s0] with no trailing strut; an empty list is left alone.
         if( all.size() > 0) all.add( 1, strutSpacers[ 0] );
         if( all.size() > 2) all.add( strutSpacers[ 1] );
         Component[] components = labelComponents();
         tagAndPriceLabel = (JLabel)components[0];
         sparseLayout().arrange( all, components);
         sparseCellRenderer.addComponent( sparseLayout() );
      }
      else {
         // Example: [a,b] becomes [F,a,b], and since that has more than two entries the details
         // tag goes in at index 2, giving [F,a,D,b].
         all.add( 0, tagComponents[ 0] );
         if( all.size() > 2) all.add( 2, tagComponents[ 1] );
         Component[] components = labelComponents();
         tagAndPriceLabel = (JLabel)components[0];
         sparseLayout().arrange( all, components);
         // Only the first label component is added here, not the whole sparse layout; its font is
         // derived from the fund tag now at the head of the list.
         sparseCellRenderer.addComponent( components[0] );
         components[0].setFont( ComponentUtils.deriveLabelFont( ((Component)all.get( 0)).getFont() ));
         
      }
      finishRendering( cellContext, sparseCellRenderer, this);

      // The label is the first entry of labelComponents() in either mode, so the tearsheet icon
      // and the UI below always land on that component.
      applyTearsheetIcon( tagAndPriceLabel, tearsheetIcon);
      // A new UI is installed on each render; its layout pass is what keeps m_rect current for
      // mouse hit-testing.
      tagAndPriceLabel.setUI( new FloatingLabelUI( null) {
         @Override protected String layoutCL( JLabel label, FontMetrics fm, String text,
            Icon icon, Rectangle viewR, Rectangle iconR, Rectangle textR )
         {
            String rc = super.layoutCL( label, fm, text, icon, viewR, iconR, textR);
            // remember where the icon label sits in the table, for hit-testing mouse events
            if( iconR.height != 0 && iconR.width != 0) {
               // Only a non-empty icon area updates the cache, so a label laid out without an icon
               // leaves the previous rectangle in place.
               setCachedRect( FundDetailsGroupColumn.this, SwingUtilities.convertRectangle( label, label.getBounds(), FundDetailsGroupColumn.this.getTable()));
            }
            return rc;
         }
      });
   }
   private void applyTearsheetIcon( JLabel label, Icon icon) {
      // Compared by identity, so repeated renders with the same icon leave the border and client
      // property untouched.
      if( label.getIcon() != icon) {
         label.setIcon( icon );

         if( icon != null) {
            // The 10-pixel left border is added only while an icon is shown and is removed with
            // it.
            label.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 0));
            label.putClientProperty( TEARSHEET_ICON_PROPERTY, Boolean.TRUE);
         } else {
            label.setBorder( null);
            label.putClientProperty( TEARSHEET_ICON_PROPERTY, Boolean.FALSE);
         }
      }
   }
   /**
    * When handleTearsheetClick has shown the hyperlink tooltip, null is returned so no ordinary
    * tooltip competes with it; otherwise the tooltip items are joined, with null for an empty
    * result.
    */
   @Override public String getToolTipText( CellContext cellContext, Object row, MouseEvent event)  {
      if( handleTearsheetClick(cellContext, row, event)) {
         // do nothing - it is handled
      }
      else {
         StringBuilder sb = new StringBuilder();
         appendTooltip( sb, tooltipItems( cellContext) );
         return sb.length() > 0 ? sb.toString() : null;
      }
      return null;
   }
   
   @Override
   public boolean isApplicable( OrderRow orow) {
      // The null check comes first so the later calls never see a null row; every remaining
      // condition must hold, including at least one newswire source with ETF capability.
      return orow != null
         && !Contract2.isFund( orow.getContract()
         ) && RatioHelper.isEtf( orow.getContract()
         ) 
           && context().settings().id().isEnabled()
           && !context().services().newswire().sourcesWith(SourceCapability.ETF).isEmpty()
           && orow.getContract().hasTearsheet();
   }
   private Rectangle cellRectOf(MouseEvent event) {
       // The event source must be a JTable; the rectangle returned includes intercell spacing.
       final JTable table = (JTable) event.getSource();
       final Point point = event.getPoint();
       final int row = table.rowAtPoint( point);
       final int col = table.columnAtPoint( point);
       return table.getCellRect(row, col, true);
   }
   /**
    * The cached rect's offset from the origin of the cell it lies in is applied to this cell's
    * origin, and its size replaces the cell size. With no cache this falls back to the whole cell.
    * Example: cell at (120,40) and cache (130,2,16,16) lying in cell (120,0) give x 130..146 and
    * y 42..58.
    */
   private boolean isInCachedRect(MouseEvent event) {
      Rectangle r = cellRectOf(event);
      Point p = event.getPoint();
      if(  m_rect != null) {
         final JTable table = (JTable) event.getSource();
         final Point origin = m_rect.getLocation();
         Rectangle cached = table.getCellRect( table.rowAtPoint( origin), table.columnAtPoint( origin), true);
         r.x += m_rect.x - cached.x;
         r.y += m_rect.y - cached.y;
         r.width = m_rect.width;
         r.height = m_rect.height;
      }
      return r.contains( p);
   }
   private boolean isInCellRect( MouseEvent event) {
      return cellRectOf( event).contains( event.getPoint());
   }
   // TEARSHEET
   @Override
      public void mouseMoved( CellContext cellContext, Object object, MouseEvent event) {
         OrderRow row = (OrderRow) object;
         if( !row.getContract().hasTearsheet()) {
            if( isInCellRect( event)) {
               handleToggleClick( cellContext, object, event);
            }
         } else if( isInCachedRect( event) && event.getSource() instanceof QuoteDetailsContainer) {
            final QuoteDetailsContainer tab = (QuoteDetailsContainer)event.getSource();
            if( !tab.getDetails().getPanel().isInitialized()) {
               tab.getDetails().getPanel().initialize( tab.getComponent( 1));
            } else if( tab.getDetails().getPanel().isPopupShown()) {
               tab.getDetails().getPanel().hidePopup();
            } else if( tab.getDetails().getPanel().getTearsheet().isVisible()) {
               WindowConfigurer.showStatus( GroupFrame.activeFrame(), Tags.TEARSHEET_VISIBLE_MESSAGE.text(), true);
            } else {
               WindowConfigurer.showStatus( GroupFrame.activeFrame(), Tags.TEARSHEET_HIDDEN_MESSAGE.text(), true);
            }
         }
      }
      /**
       * Rows with a tearsheet show the panel's link as a hyperlink tooltip and return true when
       * the pointer is over the cell or the cached area; otherwise onTimer is called with a null
       * event and false is returned. Rows without a tearsheet return false without touching the
       * tooltip. The source is cast to QuoteDetailsContainer.
       */
      protected boolean handleTearsheetClick(  final CellContext cellContext, final Object object, MouseEvent event) {
         final OrderRow row = (OrderRow) object;
         if( row.getContract().hasTearsheet()) {
            if( isInCellRect( event)) {
               HyperLinkTooltip.show( event, ((QuoteDetailsContainer)event.getSource()).getDetails().getPanel().getLink(), "", null, null, false, 0, 0, 0, false);
               return true;
            } else if( isInCachedRect( event)) {
               HyperLinkTooltip.show( event, ((QuoteDetailsContainer)event.getSource()).getDetails().getPanel().getLink(), "", null, null, false, 0, 0, 0, false);
               return true;
            }
            HyperLinkTooltip.onTimer( (ActionEvent) null);
         } 
         return false;
      }
      /**
       * Static so the anonymous label UI can write the field; returns the rectangle just stored.
       */
      static Rectangle setCachedRect(FundDetailsGroupColumn column, Rectangle rectangle) {
         return column.m_rect = rectangle;
      }

}
