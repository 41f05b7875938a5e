/*
 * Defines a sortable column that shows short-sale data for a row's instrument. The column is
 * marked for the MORNINGSTAR overline and defaults to the SHORT_SALE tick field. getShortSaleValue
 * checks canShowData, contract validity and hasPermission, then reads the MORNINGSTAR_SHARES_SHORT
 * market record. The tooltip comes from the same ColumnValue. Which branches run depends on the
 * static array read through BaseInsiderInstColumn.getSharedFlags(). Calling that getter
 * initializes BaseInsiderInstColumn, whose static block stores a non-null array.
 */
package jcolumn.morningstar;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.messages.Message2;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.event.MouseEvent;

import jclient.ColumnValue;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.MarketRecord;

import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringUtils;

public abstract class AbstractShortSaleColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker, OverlineHost, ColumnSelectable {
   /**
    * Single-element array that defaultTickers returns as-is, so every instance shares the same
    * array.
    */
   private static final Sentinel[] tickFields;

   static {
      tickFields = new Sentinel[]{TorleRelType.SHORT_SALE};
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

   public AbstractShortSaleColumn(int id, int marketDataType) {
      super(id, marketDataType, ColumnType.SHORT_SALE);
      this.setAlignment(4);
   }

   /**
    * With shared flags present, this returns null when the row can't show data, the contract is
    * invalid, permission is missing or no MORNINGSTAR_SHARES_SHORT record exists. Callers must
    * handle null.
    */
   protected ColumnValue getShortSaleValue(OrderRow row) {
      ColumnValue result = null;
      StringUtils[] exp = BaseInsiderInstColumn.getSharedFlags();
      if (exp != null && !this.canShowData(row)) {
         return result;
      }

      Contract2 contract = row.getContract();
      TopView topView = row.getTopView();
      boolean cont = Contract2.isInvalid(contract);
      if (exp != null) {
         if (cont) {
            return result;
         }

         cont = hasPermission(row, topView);
      }

      if (cont) {
         MarketRecord mr = getMarketRecord(row, MarketDataUnit.MORNINGSTAR_SHARES_SHORT);
         result = exp != null ? (mr == null ? null : mr.getShortSaleData()) : mr.getShortSaleData();
      }

      return result;
   }

   @Override
   public boolean isDataDisabled() {
      StringUtils[] exp = BaseInsiderInstColumn.getSharedFlags();
      boolean cont = this.getOwner().getSettings().getMarketDataSettings().isEnabled();
      // With shared flags present the setting is inverted, so the column reports itself disabled
      // exactly when the market data settings are off. That makes it the opposite of
      // isDataEnabled.
      if (exp != null) {
         cont = !cont;
      }

      return cont;
   }

   @Override
   public boolean isDataEnabled() {
      return this.getOwner().getSettings().getMarketDataSettings().isEnabled();
   }

   @Override
   public Message2 getUnavailableMessage() {
      return BaseFundamentalsSection.subscriptionMessage();
   }

   @Override
   public String getToolTipText(CellContext context, Object userValue, MouseEvent e) {
      StringUtils[] exp = BaseInsiderInstColumn.getSharedFlags();
      ColumnValue ret = this.getShortSaleValue((OrderRow)userValue);
      // On the flags-present path, a null value from getShortSaleValue gives a null tooltip rather
      // than an exception.
      return exp != null ? (ret == null ? null : ret.getToolTip()) : ret.getToolTip();
   }
}
