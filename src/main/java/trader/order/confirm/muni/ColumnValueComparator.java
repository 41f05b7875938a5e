/*
 * Sorts order rows by one column of each row's contract. Each contract gives a sorting value for
 * that column, and the two values are wrapped by StringUtils.toComparable and compared. The state
 * flags from ComparableBondsPanel control whether a fallback to the contracts' stored column
 * values is tried.
 */
package trader.order.confirm.muni;

import java.util.Comparator;

import jclient.Contract2;
import jclient.OrderRow;

import jsecdef.ColumnIdEnum;

import jutils.StringUtils;

final class ColumnValueComparator implements Comparator<OrderRow>
{  private final ColumnIdEnum column;

   private ColumnValueComparator( ColumnIdEnum column) {
      this.column = column;
   }

   @Override
   public int compare( OrderRow o1, OrderRow o2)
   {  StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      Contract2 bond1 = o1.getContract();
      Contract2 bond2 = o2.getContract();
      Comparable value1 = (Comparable) column
         .getBaseBondObjectValueforSorting(bond1, feature.description.DescriptionType.DEFAULT);
      Comparable value2 = (Comparable) column
         .getBaseBondObjectValueforSorting(bond2, feature.description.DescriptionType.DEFAULT);
      if (flags != null)
      {  // neither row has a sorting value: compare the bonds' own column values
         // The fallback replaces both values only when both are null. If just one is null, the
         // pair is compared as it stands.
         if (value1 == null && value2 == null)
         {
            value1 = bond1.getColumnValues().getValue(column, false);
            value2 = bond2.getColumnValues().getValue(column, false);
         }
      }

      return StringUtils.toComparable(value1).compareTo(StringUtils.toComparable(value2));
   }

   ColumnValueComparator( ColumnIdEnum column, ColumnComparatorAccess access)
   {  this(column);
   }
}
