/*
 * Base for sortable columns that read insider and institutional ownership data for a row. These
 * columns are marked for the MORNINGSTAR overline and default to the INSIDER_INST tick field.
 * Subclasses call getInsiderInstValue from their cell, sort and tooltip methods. The class also
 * owns the static sharedFlags array, which this hierarchy and AbstractShortSaleColumn read to
 * choose their null-checked branches. The static block stores a two-element array, so the array
 * stays non-null unless setSharedFlags is later given null.
 */
package jcolumn.morningstar;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.Contract2;
import jclient.InsiderInstData;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.MarketRecord;

import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringUtils;

public abstract class BaseInsiderInstColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker, OverlineHost, ColumnSelectable {
   private static final Sentinel[] tickFields = new Sentinel[]{TorleRelType.INSIDER_INST};
   // Set during class initialization; the null-checked branches in the columns depend on it
   private static StringUtils[] sharedFlags;

   static {
      StringUtils[] ex = new StringUtils[2];
      setSharedFlags(ex);
   }

   @Override
   public OverlineDataType getOverlineDataType() {
      return OverlineDataType.MORNINGSTAR;
   }

   @Override
   public boolean isOverlineSupported() {
      return true;
   }

   @Override
   public Sentinel[] defaultTickers() {
      return tickFields;
   }

   public BaseInsiderInstColumn(int id, int marketDataType) {
      super(id, marketDataType, ColumnType.INSIDER_INST);
      this.setPreferredWidth(60);
      this.setAlignment(4);
   }

   /**
    * With flags present, this returns null when the row can't show data, the contract is invalid,
    * permission is denied or neither record has data. The INSIDER_AND_INST_INTEREST record is the
    * primary source, and the contract's fundamentals record is tried only when it yields null.
    */
   protected InsiderInstData getInsiderInstValue(OrderRow row) {
      StringUtils[] flags = sharedFlags;
      InsiderInstData result = null;
      if(flags != null && !this.canShowData(row)) {
         return result;
      }

      Contract2 contract = row.getContract();
      TopView topView = row.getTopView();
      boolean cont = Contract2.isInvalid(contract);
      if(flags != null) {
         if(cont) {
            return result;
         }

         cont = this.hasPermission(row, topView);
      }

      if(cont) {
         MarketRecord mr = this.getMarketRecord(row, MarketDataUnit.INSIDER_AND_INST_INTEREST);
         result = flags != null?(mr == null?null:mr.getInsiderInstData()):mr.getInsiderInstData();
         // Without shared flags the method returns here, so the fallback below is reached only on
         // the flags-present path.
         if(flags == null) {
            return result;
         }

         if(result == null) {
            // Fall back to the contract's own fundamentals record
            mr = contract.getMarketData().withKeepAlive(KeepAlivePreference.AS_IS).getFundamentalsRecord();
            result = flags != null?(mr == null?null:mr.getInsiderInstData()):mr.getInsiderInstData();
         }
      }

      return result;
   }

   /**
    * Replaces the array for every column instance of both hierarchies at once. Passing null
    * switches all readers to their branches without null checks.
    */
   public static void setSharedFlags(StringUtils[] sharedFlags) {
      BaseInsiderInstColumn.sharedFlags = sharedFlags;
   }

   public static StringUtils[] getSharedFlags() {
      return sharedFlags;
   }
}
