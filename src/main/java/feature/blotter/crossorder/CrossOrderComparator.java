/*
 * Sorts blotter rows so that cross orders come before cross legs. Two cross orders whose ids form
 * the group's current price pair are put in low-then-high order. Every other case falls back to
 * BlotterTable.compareRows.
 */
package feature.blotter.crossorder;

import feature.blotter.BlotterTable;
import feature.blotter.BlotterTable2;

import java.util.Comparator;

import jclient.Order;

class CrossOrderComparator implements Comparator<BlotterTable2> {

    final ToggleFlagActionListener group;

    CrossOrderComparator( ToggleFlagActionListener _group )
    {
      group = _group;
    }

    @Override
    public int compare( BlotterTable2 obj1, BlotterTable2 obj2 )
    {
      Order order1 = obj1.getOrder();
      Order order2 = obj2.getOrder();

         // Mixed cross and leg rows are decided here, without looking at the row data.
         if (order1.isCross() && order2.isCrossLeg())
         {
            return -1;
         }
         if (order1.isCrossLeg() && order2.isCross())
         {
            return 1;
         }
         if (order1.isCross() && order2.isCross())
         {
         PricePair pair = ToggleFlagActionListener.getPricePair(group);

            // The two orders of the current pair keep the pair's order
            if (pair != null)
            {
               if (order1.getOrderId() == PricePair.getLow(pair) && order2.getOrderId() == PricePair.getHigh(pair))
               {
                  return -1;
               }

               if (order1.getOrderId() == PricePair.getHigh(pair) && order2.getOrderId() == PricePair.getLow(pair))
               {
                  return 1;
               }
            }
         }

      // Example: low 7 and high 9. Ids 7 then 9 give -1, and 9 then 7 give 1. Ids 7 and 8, or a
      // null pair, fall through to this comparison.
      int toggle = BlotterTable.compareRows(obj1, obj2);
      return toggle;
   }
}
