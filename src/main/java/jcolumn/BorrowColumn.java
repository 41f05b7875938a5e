/*
 * Column for securities-lending borrow data. The cell data is the contract's access marker for the
 * row's keep-alive preference, and its flip text is the marker's bid text. Sorting uses a child
 * order's borrow rate, and colors follow the bid price column's rules. Outside debug mode, an
 * invalid contract gives null cell data. The dynamic-colors prohibition is a per-instance flag
 * that stays false until it is set.
 */
package jcolumn;

import java.awt.Component;

import feature.slb.BorrowRateMarker;
import feature.slb.FlipValue;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreferenceProvider;

import trader.common.tag.Tags;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

public class BorrowColumn extends SlbFlipableColumn implements UnderlyingColumn2
{
   @Override
   public IColumn.CellColoringRule getCellColoringRule(Object data) {
      return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
   }

   public BorrowColumn() {                  
      // Uses type id 422 and selector type id 1114; the protected constructor lets other ids be
      // passed in.
      this( 422, 1114, ColumnType.SLB);
   }     
            
   protected BorrowColumn( int typeID, int selectorTypeID, ColumnSpec spec) {
      super( typeID, selectorTypeID, spec);
      m_alignment = 4;
      m_width = 40;
      headerText = Tags.BORROW_HEADER.getText();
      identifier = Tags.BORROW_TIP.getText();
   }                               
           
   /**                       
    * fetch the access maker
    */
   @Override       
   protected Object getCellData( TableRow row) {
      Contract2 ct = row.getContract();
      return ! isDebugMode() && Contract2.isInvalid( ct) 
         ? null 
         : ct.getAccessMarkers().get( this.getKeepAlivePreference( row)).getValue();
   }
      
   @Override
   protected String getFlipText( FlipValue marker) {
      return marker.getBidText();
   }
      
   @Override
   protected double getNumericValue3( TableRow r) {
      // Rows that are not child orders get Double.MAX_VALUE, which puts them at the end of an
      // ascending sort.
      return isDebugMode() || r instanceof ChildOrder 
          ? (( ChildOrder) r).getBorrowRate()
         : Double.MAX_VALUE;
   }

   @Override
   public void renderCell( TableRow data, boolean selected, Component c) {
      if ( ! isReleaseMode() || data instanceof ChildOrder) {
         (( ChildOrder) data).applyCellColors( c, this, selected);
      }
   }
   
   @Override
   public void applyColors( KeepAlivePreferenceProvider c, 
      Component entry, Contract2 forContract, TopView view
   ){
      // The view argument is ignored, and colors always use the regular top view.
      BidPriceColumn.applyColors( entry, forContract, layout, TopView.REGULAR, c.getKeepAlivePreference());
   }

   private boolean m_prohibitDynamicColors;
   @Override
   public boolean isProhibitDynamicColors() { return m_prohibitDynamicColors; }
   @Override
   public void setProhibitDynamicColors( boolean prohibit) { m_prohibitDynamicColors  = prohibit; }
}
