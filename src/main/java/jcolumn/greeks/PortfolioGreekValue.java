/*
 * Supplies the cell value for portfolio greek rows. Option positions go to
 * PortfolioTimeValueColumn.aggregateValue with computeRowSum as the summing function. Stock
 * positions show their own computeRowSum through formatAmount, and any other row falls back to
 * GreekTickerColumn.
 */
package jcolumn.greeks;

import jclient.OrderRow;
import jclient.ValueProvider;

import jtable.row.BaseRowTable;

public class PortfolioGreekValue extends GreekTickerColumn
{
   public PortfolioGreekValue(int key, int section)
   {
      super(key, section);
   }

   @Override
   public Object extractValue(OrderRow row)
   {
      if (PortfolioTimeValueColumn.isOptionPosition(row))
      {
         return PortfolioTimeValueColumn.aggregateValue(row, (ValueProvider) this, this::computeRowSum);
      }

      return PortfolioTimeValueColumn.isStockPosition(row) ?
             PortfolioTimeValueColumn.formatAmount(
                computeRowSum(row)) :
             super.extractValue(row);
   }

   /**
    * Sums greekValue over the rows that follow row in its table, stopping at the next stock-only
    * row. Example: options 2.5 and -1.0, then a stock row, give 1.5. A total of exactly 0 comes
    * back as MAX_VALUE, so a total that cancels out reads as "no value".
    */
   protected double computeRowSum(OrderRow row)
   {
      BaseRowTable table = row.table();
      double sum = 0;
      int pos = table.indexOfRow(row);

      // A row that is not found in its table also gives MAX_VALUE.
      if (pos != -1)
      {
         for (int i = pos + 1; i < table.getRowCount(); ++i)
         {
            OrderRow next = table.getRow(i);
            // stop at the next stock row unless it is also an option position
            if (PortfolioTimeValueColumn.isStockPosition(next) && !PortfolioTimeValueColumn.isOptionPosition(next))
               break;
            // Null and excluded rows are skipped, and so are MAX_VALUE greeks.
            if (next == null || next.isExcluded())   continue;
            double value = greekValue(next);
            if (value != Double.MAX_VALUE)
               sum += value;
         }
      }
      return sum != 0 ? sum : Double.MAX_VALUE;
   }
}
