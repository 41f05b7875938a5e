/*
 * Passes its key and both flags to ClearingItem unchanged but overrides getText to return "", so
 * it shows blank whatever key it carries.
 */
package feature.configure.order;

import feature.clearing.ClearingItem;

//========================================================================================================
//class EmptyValueItem

/**
 * Clearing item whose text is empty.
 */

final class EmptyValueItem
   extends ClearingItem
{
   //------------------------------
   EmptyValueItem(String key, boolean dedicated, boolean forClearing)
   {
      super(key, dedicated, forClearing);
   }

   //------------------------
   @Override
   public String getText()
   {
      return "";
   }
}
