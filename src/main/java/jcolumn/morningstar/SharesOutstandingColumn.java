/*
 * Shows a company's shares outstanding, formatted as a volume by SharesOutstandingValueFormat.
 * getSortValue reads getSharesOutstanding from the row's InsiderInstData and returns it as a
 * double, or Double.MAX_VALUE when the record is missing or the count is invalid. getSharesValue
 * exposes the same key to other code.
 */
package jcolumn.morningstar;

import java.util.List;

import jclient.InsiderInstData;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.ImbalanceValueSource;

import jtable.basic.IColumn;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class SharesOutstandingColumn extends BaseInsiderInstColumn {
   private static final List<MarketDataUnit> marketUnits;
   private final transient ImbalanceValueSource valueProvider = new SharesOutstandingValueFormat(this);

   static {
      marketUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.SHARES_OUTSTANDING});
   }

   @Override
   public IColumn.CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object value) {
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   public SharesOutstandingColumn() {
      super(5903, 1119);
      this.setTitle(Tags.SHARES_OUTSTANDING.getText());
      // The full title is reused as the short title.
      this.setShortTitle(Tags.SHARES_OUTSTANDING.getText());
      this.setDescription(Tags.SHARES_OUTSTANDING_DESCRIPTION.getText());
   }

   @Override
   public Object getCellValue(OrderRow row) {
      return this.valueProvider.getFormattedValue(row);
   }

   @Override
   protected double getSortValue(OrderRow row) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      InsiderInstData data = this.getInsiderInstValue(row);
      long ret = flags != null?(data == null?Long.MAX_VALUE:data.getSharesOutstanding()):data.getSharesOutstanding();
      long shares = ret;
      if(flags != null) {
         boolean cont = StringUtils.isValidQuantity(shares);
         if(!cont) {
            // Invalid counts return Double.MAX_VALUE so they sort after every real count in
            // ascending order.
            return Double.MAX_VALUE;
         }

         shares = ret;
      }

      return shares;
   }

   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return marketUnits;
   }

   @Override
   public String getMetricName() {
      return Tags.SHARES_OUTSTANDING_METRIC.getText();
   }

   /**
    * Returns the raw sort key, so callers get Double.MAX_VALUE for missing or invalid counts and
    * must check for it.
    */
   public double getSharesValue(OrderRow row) {
      return this.getSortValue(row);
   }
}
