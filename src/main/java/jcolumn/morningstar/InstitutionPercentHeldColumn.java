/*
 * Shows the percentage of shares held by institutions as a sortable percent column. The cell text,
 * sort key and tooltip each fetch their own InsiderInstData through getInsiderInstValue. With
 * flags present, a missing record becomes MAX_VALUE markers. InsiderInstData.isValid then judges
 * the percentage together with the institution share count. Invalid rows show an empty cell and
 * sort last.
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

public class InstitutionPercentHeldColumn extends BaseInsiderInstColumn {
   private static final List<MarketDataUnit> marketUnits;

   static {
      marketUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.INSTITUTION_PERCENT_HELD});
   }

   @Override
   public IColumn.CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object value) {
      // No delayed-data notification is requested for any cell, whatever its value.
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   public InstitutionPercentHeldColumn() {
      super(961, 1114);
      this.setTitle(Tags.INSTITUTION_PERCENT_HELD.getText());
      this.setShortTitle(Tags.INSTITUTION_PERCENT_HELD_SHORT.getText());
      this.setDescription(Tags.INSTITUTION_PERCENT_HELD_DESCRIPTION.format(new String[]{""}));
   }

   @Override
   public Object getCellValue(OrderRow row) {
      InsiderInstData data = this.getInsiderInstValue(row);
      StringUtils[] exp = BaseInsiderInstColumn.getSharedFlags();
      // With flags present, a null record yields Double.MAX_VALUE and Long.MAX_VALUE, and those
      // values fail or pass through isValid rather than a null check.
      double pct = exp != null?(data == null?Double.MAX_VALUE:data.getInstitutionPercentHeld()):data.getInstitutionPercentHeld();
      long qty = exp != null?(data == null?Long.MAX_VALUE:data.getInstitutionSharesHeld()):data.getInstitutionSharesHeld();
      boolean valid;
      if(exp != null) {
         valid = InsiderInstData.isValid(pct, qty);
         if(!valid) {
            return "";
         }
      }

      // The display uses the raw percentage, while the sort key below uses a rounded copy.
      return StringUtils.formatPercent(pct);
   }

   @Override
   protected double getSortValue(OrderRow row) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      InsiderInstData data = this.getInsiderInstValue(row);
      double val = flags != null?(data == null?Double.MAX_VALUE:data.getInstitutionPercentHeld()):data.getInstitutionPercentHeld();
      long longVal = flags != null?(data == null?Long.MAX_VALUE:data.getInstitutionSharesHeld()):data.getInstitutionSharesHeld();
      if(flags != null) {
         boolean cont = InsiderInstData.isValid(val, longVal);
         // Valid percentages are rounded to two places and divided by 100, so a value that rounds
         // to 12.35 gives a key of 0.1235. Invalid rows get Double.MAX_VALUE and sort after every
         // valid row in ascending order.
         val = cont?StringUtils.round(val, 2) / 100.0D:Double.MAX_VALUE;
      }

      return val;
   }

   @Override
   public String getToolTipText(CellContext context, Object userValue, MouseEvent e) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      InsiderInstData ret = this.getInsiderInstValue((OrderRow)userValue);
      // The tooltip comes from getInstitutionToolTip and is null when no record was found on the
      // flags-present path.
      return flags != null?(ret == null?null:ret.getInstitutionToolTip()):ret.getInstitutionToolTip();
   }

   @Override
   public IRowsMetrics.MetricRange getMetricRange() {
      return IRowsMetrics.MetricRange.PCT;
   }

   @Override
   public String getMetricName() {
      return Tags.INSTITUTION_PERCENT_HELD_SHORT.getText();
   }

   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return marketUnits;
   }
}
