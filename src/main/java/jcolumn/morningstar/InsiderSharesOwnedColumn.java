/*
 * Shows the number of shares insiders own, formatted as a volume by InsiderSharesOwnedValueFormat.
 * getSortValue is the single source of the quantity, and the cell text, value() and the formatter
 * all derive from it. Missing or invalid counts come out as Double.MAX_VALUE. The tooltip is the
 * insider tooltip of the same InsiderInstData.
 */
package jcolumn.morningstar;

import java.awt.event.MouseEvent;
import java.util.List;

import jclient.InsiderInstData;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.ImbalanceColumnMarker;
import jcolumn.ImbalanceValueSource;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class InsiderSharesOwnedColumn extends BaseInsiderInstColumn implements ImbalanceColumnMarker {
   private static final List<MarketDataUnit> marketUnits;
   /**
    * Formatter that calls back into this column's getSortValue and getFormatId. It is transient,
    * so Java serialization skips it.
    */
   private final transient ImbalanceValueSource valueProvider = new InsiderSharesOwnedValueFormat(this);

   static {
      marketUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.INSIDER_SHARES_OWNED});
   }

   @Override
   public IColumn.CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object value) {
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   public InsiderSharesOwnedColumn() {
      super(964, 1117);
      this.setTitle(Tags.INSIDER_SHARES_OWNED.getText());
      this.setShortTitle(Tags.INSIDER_SHARES_OWNED_SHORT.getText());
      this.setDescription(Tags.INSIDER_SHARES_OWNED_DESCRIPTION.format(new String[]{""}));
   }

   @Override
   protected double getSortValue(OrderRow row) {
      InsiderInstData data = this.getInsiderInstValue(row);
      StringUtils[] exp = BaseInsiderInstColumn.getSharedFlags();
      // With flags present, a null record becomes Long.MAX_VALUE, which then goes through
      // isValidQuantity.
      long ret = exp != null?(data == null?Long.MAX_VALUE:data.getInsiderSharesOwned()):data.getInsiderSharesOwned();
      long shares = ret;
      if(exp != null) {
         boolean cont = StringUtils.isValidQuantity(shares);
         if(!cont) {
            // Invalid counts return Double.MAX_VALUE, which sorts after every real share count in
            // ascending order.
            return Double.MAX_VALUE;
         }

         shares = ret;
      }

      // A valid count is returned widened to double, so 1,250,000 shares gives a key of 1250000.0.
      return shares;
   }

   @Override
   public Object getCellValue(OrderRow row) {
      return this.valueProvider.getFormattedValue(row);
   }

   @Override
   public String getToolTipText(CellContext context, Object userValue, MouseEvent e) {
      InsiderInstData data = this.getInsiderInstValue((OrderRow)userValue);
      StringUtils[] exp = BaseInsiderInstColumn.getSharedFlags();
      return exp != null?(data == null?null:data.getInsiderToolTip()):data.getInsiderToolTip();
   }

   @Override
   public String getMetricName() {
      return Tags.INSIDER_SHARES_OWNED_SHORT.getText();
   }

   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return marketUnits;
   }

   @Override
   public double value(OrderRow row) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      Double val = this.getSortValue(row);
      // The numeric value equals the sort key, including the Double.MAX_VALUE marker for missing
      // or invalid counts.
      return flags != null?(val == null?Double.MAX_VALUE:val.doubleValue()):val.doubleValue();
   }
}
