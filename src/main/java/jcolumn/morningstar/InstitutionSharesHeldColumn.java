/*
 * Shows the number of shares held by institutions, formatted as a volume by
 * InstitutionSharesHeldValueFormat. getSortValue turns the InsiderInstData count into a double
 * key, with Double.MAX_VALUE for a missing record or an invalid quantity. The formatter and
 * value() both reuse that key. The tooltip is the institution tooltip of the same data.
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

public class InstitutionSharesHeldColumn extends BaseInsiderInstColumn implements ImbalanceColumnMarker {
   private static final List<MarketDataUnit> marketUnits;
   /**
    * Formatter that calls back into this column's getSortValue and getFormatId. It is transient,
    * so Java serialization skips it.
    */
   private final transient ImbalanceValueSource valueProvider = new InstitutionSharesHeldValueFormat(this);

   static {
      marketUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.INSTITUTION_SHARES_HELD});
   }

   @Override
   public IColumn.CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object value) {
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   public InstitutionSharesHeldColumn() {
      super(962, 1115);
      this.setTitle(Tags.INSTITUTION_SHARES_HELD.getText());
      this.setShortTitle(Tags.INSTITUTION_SHARES_HELD_SHORT.getText());
      this.setDescription(Tags.INSTITUTION_SHARES_HELD_DESCRIPTION.format(new String[]{""}));
   }

   @Override
   protected double getSortValue(OrderRow row) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      InsiderInstData data = this.getInsiderInstValue(row);
      // With flags present, a null record becomes Long.MAX_VALUE, which then goes through
      // isValidQuantity.
      long ret = flags != null?(data == null?Long.MAX_VALUE:data.getInstitutionSharesHeld()):data.getInstitutionSharesHeld();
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

      // A valid count is returned widened to double, so 3,400,000 shares gives a key of 3400000.0.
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
      return exp != null?(data == null?null:data.getInstitutionToolTip()):data.getInstitutionToolTip();
   }

   @Override
   public String getMetricName() {
      return Tags.INSTITUTION_SHARES_HELD_SHORT.getText();
   }

   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return marketUnits;
   }

   @Override
   public double value(OrderRow row) {
      Double val = this.getSortValue(row);
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      // The numeric value equals the sort key, including the Double.MAX_VALUE marker.
      return flags != null?(val == null?Double.MAX_VALUE:val.doubleValue()):val.doubleValue();
   }
}
