/*
 * Formats a SharesOutstandingColumn row's shares outstanding as volume text. It returns an empty
 * string when the column's sort key fails the number check or the quantity check.
 */
package jcolumn.morningstar;

import jclient.OrderRow;
import jclient.VolumeFormatType;
import jclient.VolumeFormatter;

import jcolumn.QuoteDetailsColumnBase;

import jutils.StringUtils;

class SharesOutstandingValueFormat extends QuoteDetailsColumnBase {
   final SharesOutstandingColumn column;

   SharesOutstandingValueFormat(SharesOutstandingColumn column) {
      this.column = column;
   }

   @Override
   protected String formatValue(OrderRow row, VolumeFormatType volumeFormatType) {
      StringUtils[] flags = BaseInsiderInstColumn.getSharedFlags();
      Double qty = this.column.getSortValue(row);
      boolean valid = StringUtils.isValidNumber(qty.doubleValue());
      if(flags != null) {
         if(!valid) {
            return "";
         }

         // longValue() narrows Double.MAX_VALUE to Long.MAX_VALUE, so the quantity check sees the
         // same marker getSortValue started from.
         valid = StringUtils.isValidQuantity(qty.longValue());
      }

      return valid?VolumeFormatter.DEFAULT.format(qty.longValue(), getFormat(Integer.valueOf(this.column.getFormatId()), row)):"";
   }
}
