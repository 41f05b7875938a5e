package feature.configure.order;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingItem;

//=========================================================================================================
//class OffsetItemList

/**
 * Item list that puts the empty clearing item in front of the wrapped items.
 */
class OffsetItemList extends ClearingEvent
{
   final OrderDefaultClearing parent;

   OffsetItemList(OrderDefaultClearing c, ClearingEvent b)
   {
      super(b);
      this.parent = c;
   }

   //------------------------
   @Override
   public int size()
   {
      // One more than the wrapped list, to make room for the empty item at index 0.
      return super.size() + 1;
   }

   //--------------------------------------
   @Override
   public ClearingItem itemAt(int index)
   {
      // Index 0 is the shared empty item, and index n reads wrapped index n-1, e.g. index 1 gives
      // wrapped item 0.
      return index == 0 ?  OrderDefaultClearing.getEmptyClearing()
         : super.itemAt(index - 1);
   }
}
