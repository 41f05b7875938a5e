package trader.order.entry;

/**
 * Special entries of order entry combo boxes, listed after the regular choices.
 */
public final class ComboItems
{
   /** The entry that opens the editor of the list's choices instead of picking one. */
   public static final String EDIT_ITEM = "Edit...";

   private ComboItems()
   {
   }

   /** Whether the selected entry is the editor entry rather than a choice. */
   public static boolean isEditItem(Object selected)
   {
      return EDIT_ITEM.equals(selected);
   }
}
