/*
 * Shows the percentage of shares owned by insiders as a sortable percent column. The cell text,
 * the sort key and the tooltip each call getInsiderInstValue separately. Each reads
 * getInsiderPercentOwned and getInsiderSharesOwned from the resulting InsiderInstData. A row
 * counts only if InsiderInstData.isValid accepts both values. A missing record is replaced with
 * MAX_VALUE markers, so isValid, not a null check, decides what is shown.
 */
package jcolumn.morningstar;

import java.awt.event.MouseEvent;
import java.util.List;

import jclient.InsiderInstData;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IRowsMetrics;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class InsiderPercentOwnedColumn extends BaseInsiderInstColumn {
   private static final List<MarketDataUnit> marketUnits;

   static {
      marketUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.INSIDER_PERCENT_OWNED});
   }

   @Override
   public IColumn.CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object value) {
      // No delayed-data notification is requested for any cell, whatever its value.
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   public InsiderPercentOwnedColumn() {
      super(963, 1116);
      this.setTitle(Tags.INSIDER_PERCENT_OWNED.getText());
      this.setShortTitle(Tags.INSIDER_PERCENT_OWNED_SHORT.getText());
      this.setDescription(Tags.INSIDER_PERCENT_OWNED_DESCRIPTION.format(new String[]{""}));
   }

   @Override
   public Object getCellValue(OrderRow row) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      InsiderInstData data = this.getInsiderInstValue(row);
      // With flags present, a null record becomes Double.MAX_VALUE and Long.MAX_VALUE, and those
      // values then go to the isValid check below.
      double pct = flags != null?(data == null?Double.MAX_VALUE:data.getInsiderPercentOwned()):data.getInsiderPercentOwned();
      long qty = flags != null?(data == null?Long.MAX_VALUE:data.getInsiderSharesOwned()):data.getInsiderSharesOwned();
      String text;
      if(flags != null) {
         // Invalid rows show an empty cell. The text uses the unrounded percentage, while
         // getSortValue keys on the rounded one.
         text = InsiderInstData.isValid(pct, qty)?StringUtils.formatPercent(pct):"";
      } else {
         text = StringUtils.formatPercent(pct);
      }

      // Whenever StringUtils.isMarked() returns false, the shared array is replaced by a new
      // four-element one. This keeps it non-null for every column that reads it.
      if(!StringUtils.isMarked()) {
         BaseInsiderInstColumn.setSharedFlags(new StringUtils[4]);
      }

      return text;
   }

   @Override
   protected double getSortValue(OrderRow row) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      InsiderInstData data = this.getInsiderInstValue(row);
      double val = flags != null?(data == null?Double.MAX_VALUE:data.getInsiderPercentOwned()):data.getInsiderPercentOwned();
      long longVal = flags != null?(data == null?Long.MAX_VALUE:data.getInsiderSharesOwned()):data.getInsiderSharesOwned();
      // Valid percentages go through StringUtils.round(val, 2) and are then divided by 100, so
      // the key is a fraction, as in InstitutionPercentHeldColumn. Invalid rows get
      // Double.MAX_VALUE and sort after every valid percentage in ascending order.
      if(flags != null) {
         boolean cont = InsiderInstData.isValid(val, longVal);
         val = cont?StringUtils.round(val, 2) / 100.0D:Double.MAX_VALUE;
      }

      if(flags == null) {
         StringUtils.setMarked(StringUtils.isMarked());
      }

      return val;
   }

   @Override
   public String getToolTipText(CellContext context, Object userValue, MouseEvent e) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      InsiderInstData ret = this.getInsiderInstValue((OrderRow)userValue);
      // The tooltip comes from getInsiderToolTip and is null when no record was found on the
      // flags-present path.
      return flags != null?(ret == null?null:ret.getInsiderToolTip()):ret.getInsiderToolTip();
   }

   @Override
   public IRowsMetrics.MetricRange getMetricRange() {
      return IRowsMetrics.MetricRange.PCT;
   }

   @Override
   public String getMetricName() {
      return Tags.INSIDER_PERCENT_OWNED_SHORT.getText();
   }

   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return marketUnits;
   }
}
